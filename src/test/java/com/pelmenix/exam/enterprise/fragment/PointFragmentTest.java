/*
 * Checks the points tab's total, rank and five per-kind rows against point records seeded on the
 * server. waitTotal polls until the total shows a given value and then returns the rows' text
 * joined with " | ". A second test adds records, calls onResume to refresh, and then makes the
 * server refuse the user.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PointFragmentTest {

    private AppCompatActivity home;
    private PointFragment points;

    @Before
    public void setUp() {
        AppHost.start();
        // Today's login entry, which the home also sends on resume, maybe after the first points request.
        Seed.list("userEntries").add(JSONObject.parseObject("{\"userId\":\"1\",\"day\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\"}"));
        home = (AppCompatActivity) AppHost.home();
        home.findViewById(R.id.layout3).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointFragment) {
                points = (PointFragment) f;
            }
        }
    }

    private String waitTotal(final String total) {
        // The wait's result is ignored. A total that never appears shows up as a failed assertion
        // in the caller. The short idle after it lets the rows fill in.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return total.equals(((TextView) points.getView().findViewById(R.id.total_score_tv)).getText().toString());
            }
        }, 8000);
        AppHost.idle(300);
        return AppHost.textUnder(points.getView().findViewById(R.id.user_point_recyclerview));
    }

    @Test
    public void pointsTabShowsTodaysPointsPerKindWithTheirLimitsAndRank() {
        // Today: the login of this start (1), browse 3 and mock 2 from the seed's records; zhangsan has 8.
        String rows = waitTotal("6");
        // Rank 2 follows from zhangsan's 8 being above 6.
        assertEquals("2", ((TextView) points.getView().findViewById(R.id.total_rank_tv)).getText().toString());
        assertEquals("登录 | 每日登录得1分 | 已获1分/上限1分 | 试题学习 | 每浏览10道试题得1分 | 已获3分/上限5分 | "
                + "模拟考试 | 每完成一次模拟考试得2分 | 已获2分/上限6分 | 闯关练习 | 每闯过一关得1分 | 已获0分/上限5分 | "
                + "资源浏览 | 每浏览一份资料得1分 | 已获0分/上限3分 | ", rows);
    }

    @Test
    public void refreshCountsOnlyTodayCappedAndKeepsLastValuesOnRefusal() {
        waitTotal("6");
        // Browse goes over its limit today; resource points of yesterday do not count today.
        Seed.list("pointRecords").add(JSONObject.parseObject("{\"userId\":1,\"type\":\"browse\",\"score\":4,\"daysAgo\":0}"));
        Seed.list("pointRecords").add(JSONObject.parseObject("{\"userId\":1,\"type\":\"resource\",\"score\":2,\"daysAgo\":1}"));
        // Calling onResume directly makes the fragment request its points again.
        points.onResume();
        String rows = waitTotal("8");
        assertTrue(rows, rows.contains("试题学习 | 每浏览10道试题得1分 | 已获5分/上限5分"));
        assertTrue(rows, rows.contains("资源浏览 | 每浏览一份资料得1分 | 已获0分/上限3分"));
        assertEquals(5, points.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.user_point_recyclerview)
                .getAdapter().getItemCount());
        // An unknown user is refused (code 1): the screen keeps what it showed.
        Seed.list("staff").remove(0);
        points.onResume();
        // Nothing should change on screen, so a fixed idle is used instead of a wait on a
        // condition.
        AppHost.idle(1500);
        assertEquals("8", ((TextView) points.getView().findViewById(R.id.total_score_tv)).getText().toString());
        assertEquals(rows, AppHost.textUnder(points.getView().findViewById(R.id.user_point_recyclerview)));
    }
}
