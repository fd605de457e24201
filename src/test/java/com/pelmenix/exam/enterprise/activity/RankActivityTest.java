package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.fragment.RankFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RankActivityTest {

    private Activity home;

    /** The seed's records of yesterday count in this month's figures, on the 1st in last month's. */
    private final boolean first = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;

    @Before
    public void setUp() {
        AppHost.start();
        // Today's login entry, which the home also sends on resume, maybe after the first points request.
        Seed.list("userEntries").add(JSONObject.parseObject("{\"userId\":\"1\",\"day\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\"}"));
        home = AppHost.home();
        home.findViewById(R.id.layout3).performClick();
    }

    /** Month score and rank, day score and rank as the header shows them. */
    private static String header(Activity rank) {
        return AppHost.textUnder(rank.findViewById(R.id.total_score_tv))
                + AppHost.textUnder(rank.findViewById(R.id.month_rank_tv))
                + AppHost.textUnder(rank.findViewById(R.id.day_score_tv))
                + AppHost.textUnder(rank.findViewById(R.id.day_rank_tv));
    }

    /** The rows of the tab that lists the given endpoint, once they came. */
    private static String rows(AppCompatActivity rank, String url) {
        for (final Fragment f : rank.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankFragment && url.equals(f.getArguments().getString("url"))) {
                AppHost.idleUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return AppHost.textUnder(f.getView()).length() > 0;
                    }
                }, 8000);
                return AppHost.textUnder(f.getView());
            }
        }
        return null;
    }

    private static Activity openRank(Activity from, final String month) {
        from.findViewById(R.id.to_rank).performClick();
        final Activity rank = AppHost.waitNext(from, 3000);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return month.equals("") || header(rank).startsWith(month + " | ");
            }
        }, 8000);
        return rank;
    }

    @Test
    public void rankShowsMyAndMyDepartmentsScoresAndTheRankLists() {
        AppCompatActivity rank = (AppCompatActivity) openRank(home, first ? "6" : "11");
        // This month 11 (first; on the 1st only today's 6, second), today 6 (second after 张三's 8).
        assertEquals(first ? "6 | 2 | 6 | 2 | " : "11 | 1 | 6 | 2 | ", header(rank));
        assertEquals(first ? "1 | 王五 | 20 | 2 | 测试用户 | 16 | 3 | 张三 | 4 | 4 | 李四 | 3 | 5 | 赵六 | 3 | "
                : "1 | 王五 | 13 | 2 | 测试用户 | 11 | 3 | 张三 | 4 | 4 | 赵六 | 2 | 5 | 李四 | 1 | ",
                rows(rank, "userPoint/findUserLastMonthRank"));
        assertEquals("1 | 王五 | 7 | 2 | 测试用户 | 5 | 3 | 李四 | 2 | 4 | 赵六 | 1 | 5 | 张三 | 0 | ",
                rows(rank, "userPoint/findUserPreDayRank"));

        // Departments per head: 安全部 (测试用户, 王五), 设备部 (张三, 李四), 生产部 (赵六); 安全部 and
        // 设备部 tie today, both first.
        AppCompatActivity dep = (AppCompatActivity) openRank(rank, first ? "4" : "10");
        assertEquals(first ? "4 | 1 | 4 | 1 | " : "10 | 1 | 4 | 1 | ", header(dep));
        assertEquals(first ? "1 | 安全部 | 18 | 2 | 设备部 | 4 | 3 | 生产部 | 3 | " : "1 | 安全部 | 12 | 2 | 设备部 | 3 | 3 | 生产部 | 2 | ",
                rows(dep, "userPoint/findDepLastMonthRank"));
        assertEquals("1 | 安全部 | 6 | 2 | 设备部 | 1 | 3 | 生产部 | 1 | ", rows(dep, "userPoint/findDepPreDayRank"));
    }

    @Test
    public void refusedDetailKeepsTheHeaderWhileListsStillCome() {
        Seed.list("staff").remove(0);
        AppCompatActivity rank = (AppCompatActivity) openRank(home, "");
        assertEquals(first ? "1 | 王五 | 20 | 2 | 张三 | 4 | 3 | 李四 | 3 | 4 | 赵六 | 3 | "
                : "1 | 王五 | 13 | 2 | 张三 | 4 | 3 | 赵六 | 2 | 4 | 李四 | 1 | ",
                rows(rank, "userPoint/findUserLastMonthRank"));
        AppHost.idle(500);
        assertEquals("0 | 0 | 0 | 0 | ", header(rank));
    }
}
