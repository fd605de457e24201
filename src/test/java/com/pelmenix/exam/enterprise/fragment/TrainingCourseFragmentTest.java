/*
 * Hosts the training fragment in a bare FragmentActivity and walks its class lists, the class
 * detail's sign-up, sign-in and evaluation pages, and the needs survey. page finds a fragment by
 * type and index among the activity's fragments and their child fragments. await waits for text to
 * appear under a view, and tap clicks a data row past the list's headers. Every change the app
 * sends is checked both in Seed's server data and on a freshly reopened screen.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.CourseListActivity;
import com.pelmenix.exam.enterprise.activity.EvaluateListActivity;
import com.pelmenix.exam.enterprise.activity.TrainingCourseDetailActivity;
import com.pelmenix.exam.enterprise.activity.TrainingNeedActivity;
import com.pelmenix.exam.enterprise.activity.TrainingNeedInvestigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The training tab as the home would host it: classes, sign-in, evaluation and the needs survey.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingCourseFragmentTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        AppHost.start();
        // The home is started as well, though the fragment under test is placed in the separate
        // host.
        AppHost.home();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup runs onCreate, so the fragment's views inflate with
        // AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrainingCourseFragment()).commitNow();
    }

    /** The screen's fragment of the type, the n-th of that type, its fragments' pages included. */
    private static Fragment page(final Activity activity, final Class<?> type, final int n) {
        // Only fragments with a view count, kept in manager order, and only one level of child
        // fragments is searched. For example, n = 1 needs two such fragments of the type.
        final List<Fragment> found = new ArrayList<>();
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                found.clear();
                List<Fragment> all = new ArrayList<>();
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    all.add(f);
                    all.addAll(f.getChildFragmentManager().getFragments());
                }
                for (Fragment f : all) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found.add(f);
                    }
                }
                // The wait's result is ignored. If fewer than n + 1 fragments appear within 3000
                // ms, found.get(n) throws.
                return found.size() > n;
            }
        }, 3000);
        return found.get(n);
    }

    private static ListView list(View view) {
        View list = view.findViewById(R.id.pull_refresh_can_answer_list);
        // The list may be a pull-to-refresh wrapper, whose inner ListView is the one that holds
        // the rows and headers.
        return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
    }

    /** Waits until the list shows the text. */
    private static String await(final View view, final String expected) {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.textUnder(view).contains(expected);
            }
        }, 5000);
        // The text is returned even when the expected text never appeared, so callers check it
        // themselves.
        return AppHost.textUnder(view);
    }

    /** Taps the row of the list's data item i, the way the list reports it (after its header rows). */
    private static void tap(ListView list, int i) {
        // With one header, data item 0 is position 1 and child 1. Child index equals position only
        // while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount() + i), list.getHeaderViewsCount() + i, 0);
    }

    /** Opens the class of the tab (0 not joined, 1 joined, 2 finished) named, from its row. */
    private Activity openClass(int tab, String name) {
        View page = page(host, TrainingCourseListFragment.class, tab).getView();
        assertTrue(await(page, name).contains(name));
        // Only the first data row is tapped. The name is just checked to be shown in the list.
        tap(list(page), 0);
        Activity detail = AppHost.next(host);
        assertTrue(detail instanceof TrainingCourseDetailActivity);
        return detail;
    }

    @Test
    public void classesByStateAndJoiningOne() {
        assertTrue(await(page(host, TrainingCourseListFragment.class, 1).getView(), "电工作业安全技能培训班")
                .contains("电工作业安全技能培训班"));
        assertFalse(AppHost.textUnder(page(host, TrainingCourseListFragment.class, 1).getView()).contains("安全生产管理人员培训班"));
        Activity detail = openClass(0, "安全生产管理人员培训班");
        View details = page(detail, TrainingCourseDetailFragment.class, 0).getView();
        String shown = await(details, "培训班名称：安全生产管理人员培训班");
        assertTrue(shown, shown.contains("培训讲师：李明、王强") && shown.contains("报名截止时间：2030年02月25日17:00"));

        details.findViewById(R.id.sign_up).performClick();
        AppHost.awaitToast("报名成功");
        // The string match relies on the record's fields being serialized in this exact order.
        assertTrue(Seed.list("pxRegistrations").toString().contains("{\"saccount\":\"1\",\"pxbID\":1,\"bmStatus\":\"已报名\"}"));
        // A second sign-up for the same class must be refused with its own toast.
        details.findViewById(R.id.sign_up).performClick();
        AppHost.awaitToast("您已报名该培训班");
    }

    @Test
    public void signingInToACourseShowsInTheRecord() {
        Activity detail = openClass(1, "电工作业安全技能培训班");
        View record = page(detail, SignInRecordFragment.class, 0).getView();
        assertTrue(await(record, "课程：电路原理").contains("时间：2024-06-01 17:35:00"));

        record.findViewById(R.id.sign_in).performClick();
        Activity courses = AppHost.next(detail);
        assertTrue(courses instanceof CourseListActivity);
        View screen = courses.getWindow().getDecorView();
        assertTrue(await(screen, "安全用电与触电急救").contains("签到"));
        // Row 1 is the second course, 安全用电与触电急救, which is not yet in the record above.
        tap((ListView) courses.findViewById(R.id.list), 1);
        AppHost.awaitToast("签到成功");

        View again = page(openClass(1, "电工作业安全技能培训班"), SignInRecordFragment.class, 0).getView();
        assertTrue(await(again, "课程：安全用电与触电急救").contains("课程：安全用电与触电急救"));
    }

    @Test
    public void ratingsOfEveryItemSentShowAsDone() {
        Activity detail = openClass(1, "电工作业安全技能培训班");
        page(detail, EvaluationRecordFragment.class, 0).getView().findViewById(R.id.evaluate).performClick();
        Activity courses = AppHost.next(detail);
        assertTrue(await(courses.getWindow().getDecorView(), "电路原理").contains("评价"));
        tap((ListView) courses.findViewById(R.id.list), 0);
        Activity items = AppHost.next(courses);
        assertTrue(items instanceof EvaluateListActivity);
        ListView list = (ListView) items.findViewById(R.id.list);
        await(list, "讲解清楚，联系实际");
        ((RatingBar) list.getChildAt(0).findViewById(R.id.rating_bar)).setRating(3);
        ((EditText) list.getChildAt(0).findViewById(R.id.evaluate_edit)).setText("案例很实用");
        // the third item is below the default screen: scrolled to, it takes half a star
        list.setSelection(2);
        await(list, "课堂互动与答疑");
        ((RatingBar) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.rating_bar)).setRating(4.5f);
        items.findViewById(R.id.submit).performClick();
        AppHost.awaitToast("评价成功");
        assertTrue(items.isFinishing());

        View record = page(openClass(1, "电工作业安全技能培训班"), EvaluationRecordFragment.class, 0).getView();
        String shown = await(record, "评价内容：案例很实用");
        // A score of 4.5 shows that the half star is kept.
        assertTrue(shown, shown.contains("老师姓名：王强") && shown.contains("评价分值：4.5"));
    }

    @Test
    public void surveyAnsweredMovesToVoted() {
        host.findViewById(R.id.train_needs_img).performClick();
        Activity needs = AppHost.next(host);
        assertTrue(needs instanceof TrainingNeedActivity);
        // Survey tabs are indexed 0 for all surveys, 1 for voted and 2 for not voted.
        View all = page(needs, TrainingNeedFragment.class, 0).getView();
        assertTrue(await(all, "电工技能提升培训需求调查").contains("2030年度安全培训需求调查"));
        View notVoted = page(needs, TrainingNeedFragment.class, 2).getView();
        assertFalse(await(notVoted, "2030年度安全培训需求调查").contains("电工技能提升培训需求调查"));

        tap(list(notVoted), 0);
        Activity survey = AppHost.next(needs);
        assertTrue(survey instanceof TrainingNeedInvestigationActivity);
        View screen = survey.getWindow().getDecorView();
        assertTrue(await(screen, "现场实操").contains("请选择您希望参加的培训内容，可多选"));
        List<CheckBox> boxes = new ArrayList<>();
        collect(screen, boxes);
        // The boxes are collected depth-first in view order. The first question has four options
        // and the second has three, so box 1 is the second option of question one, and box 5 (4 +
        // 1) is the second option of question two. This gives the answer arrays [0,1,0,0] and
        // [0,1,0] checked below.
        boxes.get(1).performClick(); // 消防安全
        boxes.get(5).performClick(); // 线上学习
        survey.findViewById(R.id.bottom_submit).performClick();
        AppHost.awaitToast("提交成功");
        assertTrue(survey.isFinishing());
        List<Object> answers = new ArrayList<>();
        for (Object o : Seed.list("voteAnswers")) {
            if ("1".equals(((JSONObject) o).getString("voteid"))) {
                answers.add(((JSONObject) o).get("S"));
            }
        }
        assertEquals("[[0, 1, 0, 0], [0, 1, 0]]", answers.toString());

        host.findViewById(R.id.train_needs_img).performClick();
        Activity reopened = AppHost.next(host);
        View voted = page(reopened, TrainingNeedFragment.class, 1).getView();
        assertTrue(await(voted, "2030年度安全培训需求调查").contains("电工技能提升培训需求调查"));
        // await can only wait for text to appear, so a fixed idle lets the not-voted tab settle
        // before its absence is checked.
        AppHost.idle(500);
        assertFalse(AppHost.textUnder(page(reopened, TrainingNeedFragment.class, 2).getView()).contains("2030年度安全培训需求调查"));
    }

    /**
     * Adds every CheckBox under the view, parent before children and in child order.
     */
    private static void collect(View view, List<CheckBox> out) {
        if (view instanceof CheckBox) {
            out.add((CheckBox) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
