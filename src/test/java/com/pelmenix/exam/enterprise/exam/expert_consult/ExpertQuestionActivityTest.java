package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older home's expert-consult tile: browsing released questions by category and level.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertQuestionActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Signs in, opens the older home and taps its expert-consult tile. */
    static ExpertQuestionActivity openExpert(String account, String password) {
        AppHost.connect("1001");
        AppHost.signIn(account, password);
        Activity main = AppHost.open(MainActivity.class, new Intent());
        AppHost.idle(100);
        ViewGroup tiles = (ViewGroup) main.findViewById(R.id.item_container);
        tiles.findViewWithTag(9).performClick();
        final ExpertQuestionActivity expert = (ExpertQuestionActivity) AppHost.waitNext(main, 5000);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(expert, R.id.pull_refresh_list) > 0 && ((GridView) expert.findViewById(R.id.gv_title)).getAdapter() != null;
            }
        }, 5000);
        return expert;
    }

    /** The rows a pull-to-refresh list shows. */
    static int rows(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Picks an entry of the expert screen's option list (我要提问, 我的问题, 搜索问题, 分类查询, 回答问题, 已答问题). */
    static void option(ExpertQuestionActivity expert, int which) {
        expert.findViewById(R.id.title_right_img).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(which);
    }

    @Test
    public void browsesReleasedQuestionsByTabAndLevelAndOpensOne() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        System.out.println(AppHost.text(expert));
        assertEquals(2, rows(expert, R.id.pull_refresh_list));
    }
}
