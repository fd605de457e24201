/*
 * Runs the home screen: on a fresh start it puts the tile grid fragment into R.id.container, and
 * the grid reports taps back through onFunctionItemSelected or onSecondFunctionItemSelected. A tap
 * either starts another activity or replaces the container with a section fragment that goes on
 * the back stack. Each section fragment is obtained through its shareInstance() factory. Hosted
 * fragments set the toolbar title by calling onSectionAttached, and the back stack listener
 * restores the grid's title once the stack is empty again.
 */
package com.pelmenix.exam.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.ServiceListActivity;
import com.pelmenix.exam.enterprise.exam.browse.BrowseFragment;
import com.pelmenix.exam.enterprise.exam.checkpoints.CheckpointsFragment;
import com.pelmenix.exam.enterprise.exam.document.PdfCatalogActivity;
import com.pelmenix.exam.enterprise.exam.ebook.BookListActivity;
import com.pelmenix.exam.enterprise.exam.errors.ErrorsFragment;
import com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivity;
import com.pelmenix.exam.enterprise.exam.favorites.FavoritesFragment;
import com.pelmenix.exam.enterprise.exam.function.FunctionFragment;
import com.pelmenix.exam.enterprise.exam.function.SecondFunctionFragment;
import com.pelmenix.exam.enterprise.exam.mock.MockFragment;
import com.pelmenix.exam.enterprise.exam.my_subject.MySubjectActivity;
import com.pelmenix.exam.enterprise.exam.offline.OfflineActivity;
import com.pelmenix.exam.enterprise.push.PushActivity;

/**
 * 旧版首页：先显示功能九宫格，浏览、模拟、闯关、错题、收藏页面放在 R.id.container 中
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The tile grid sets its title only when attached, so it is restored here on Back.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    // 1 matches no case in onSectionAttached, so the default app_name title is
                    // set.
                    onSectionAttached(1);
                }
            }
        });
        // After a recreation the FragmentManager restores the container and its back stack itself,
        // so adding the grid again would put a second grid on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FunctionFragment.shareInstance()).commit();
        }
    }

    /**
     * Called by the hosted fragments when attached. The numbers are the fragments' own, e.g. 6 is
     * the checkpoints page, whose tile is titled title_section7.
     */
    public void onSectionAttached(int number) {
        // Any number without a case, such as the 1 from the back stack listener, falls through to
        // the app name.
        switch (number) {
            case 4:
                setTitle(R.string.title_section4);
                break;
            case 5:
                setTitle(R.string.title_section5);
                break;
            case 6:
                setTitle(R.string.title_section7);
                break;
            case 7:
                setTitle(R.string.title_section8);
                break;
            case 9:
                setTitle(R.string.title_section9);
                break;
            default:
                setTitle(R.string.app_name);
                break;
        }
    }

    /**
     * 首页九宫格点击，参数为 FunctionFragment.FUNCTION_*
     */
    public void onFunctionItemSelected(int function) {
        switch (function) {
            case FunctionFragment.FUNCTION_OFFLINE:
                startActivity(new Intent(this, OfflineActivity.class));
                break;
            case FunctionFragment.FUNCTION_MY_SUBJECT:
                Intent intent = new Intent(this, MySubjectActivity.class);
                // MySubjectActivity receives the extra "del" with the value 1.
                intent.putExtra("del", 1);
                startActivity(intent);
                break;
            case FunctionFragment.FUNCTION_EXAM_BROWSE:
                showSection(BrowseFragment.shareInstance());
                break;
            case FunctionFragment.FUNCTION_EXAM_MOCK:
                showSection(MockFragment.shareInstance());
                break;
            case FunctionFragment.FUNCTION_EXAM_CHECK_POINTS:
                showSection(CheckpointsFragment.shareInstance());
                break;
            case FunctionFragment.FUNCTION_EXAM_ERRORS:
                showSection(ErrorsFragment.shareInstance());
                break;
            case FunctionFragment.FUNCTION_EBOOK:
                startActivity(new Intent(this, BookListActivity.class));
                break;
            case FunctionFragment.FUNCTION_EXAM_FAVORITES:
                showSection(FavoritesFragment.shareInstance());
                break;
            case FunctionFragment.FUNCTION_EXAM_EXPERT_CONSULT:
                startActivity(new Intent(this, ExpertQuestionActivity.class));
                break;
            case FunctionFragment.FUNCTION_EXAM_DOCUMENT_REFERENCE:
                Intent pdf = new Intent(this, PdfCatalogActivity.class);
                pdf.putExtra("type", PdfCatalogActivity.TYPE2);
                startActivity(pdf);
                break;
            case FunctionFragment.FUNCTION_PUSH:
                startActivity(new Intent(this, PushActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 第二页九宫格点击：分享好友或设置（选择其他考试服务）
     */
    public void onSecondFunctionItemSelected(int function) {
        if (function == SecondFunctionFragment.FUNCTION_SHARE_FRIEND) {
            // The four null arguments are passed through to openShare unchanged; the app name is
            // used both as the share title and as the last argument.
            ShareInstance.socialUtil().openShare(this, "http://www.exam-app.example", getString(R.string.app_name), "邀请您加入手机学习平台，学习简单而有趣！", null, null, null, null, getString(R.string.app_name));
        } else if (function == SecondFunctionFragment.FUNCTION_SETTING) {
            // ServiceListActivity opens a new home for the service chosen there.
            startActivity(new Intent(this, ServiceListActivity.class));
            // finish() takes this home off the back stack, so Back from the service list does not
            // return to the previous service's home.
            finish();
        }
    }

    /**
     * Back returns from the section to the tile grid.
     */
    private void showSection(Fragment fragment) {
        // Every section replaces whatever the container holds and is recorded with a null name, so
        // each Back pops one section; when the count reaches zero the listener in onCreate resets
        // the title.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
