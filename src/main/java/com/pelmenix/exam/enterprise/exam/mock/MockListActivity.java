/*
 * Lists the mock exams for the cached default course and subject, and builds new exams from the
 * question bank. loadData reads exams through getExam with the default course and subject ids and
 * turns them into ExamInfoModel rows in reverse stored order. The list is reloaded on every
 * onResume, so status changes made in MockActivity show up on return. createMockExam draws about
 * twenty questions spread over question types 1 to 3, stores them as a new Exam and refreshes the
 * list. Creating and opening an exam both pass checkLogin first, and onActivityResult replays the
 * interrupted action after a successful sign-in.
 */
package com.pelmenix.exam.enterprise.exam.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.activeandroid.util.Log;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.account.SignInActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Exam;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.exam.ExamInfoModel;
import com.pelmenix.exam.enterprise.exam.my_subject.MySubjectActivity;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MockListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page name passed to the paired analytics page start and end calls.
     */
    private final String mPageName = "MockListActivity";
    /**
     * Set while createMockExam runs. A second call during that time only shows a wait toast and
     * returns false.
     */
    private boolean bLoading;
    private ListView listView;
    private Button btn_list_none;
    private RelativeLayout layout_notice;
    private MockExamInfoAdapter examInfoAdapter;
    private List<ExamInfoModel> listData;
    /**
     * Progress dialog shown by createMockExam and cancelled on each of its exit paths. onStop also
     * dismisses it if it is still set.
     */
    private AlertDialog loadingAlertDialog;
    /**
     * Display index of the last tapped row, replayed after sign-in and passed to MockActivity.
     */
    private int clickPosition;
    private Context mContext;

    /**
     * listData must be created and the views found before loadData runs, because loadData fills
     * that list and noticeDataNone changes the list and notice views. The adapter wraps the same
     * list instance, so notifyDataSetChanged picks up later reloads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mock_list);

        Log.d("选择试题", "111111");
        listData = new ArrayList<ExamInfoModel>();
        layout_notice = (RelativeLayout) findViewById(R.id.layout_notice);
        btn_list_none = (Button) findViewById(R.id.btn_list_none);
        btn_list_none.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(onItemClickListener);
        loadData();
        examInfoAdapter = new MockExamInfoAdapter(this, R.layout.list_item_mock_exam_info, listData);
        listView.setAdapter(examInfoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one right after onCreate, so an exam
        // submitted in MockActivity shows its new status on return.
        loadData();
        examInfoAdapter.notifyDataSetChanged();
        MobclickAgent.onPageStart(mPageName);
        // Session analytics sit next to the page analytics and are matched by the onPause calls.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the progress dialog only if one was ever created.
        if (loadingAlertDialog != null) {
            loadingAlertDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fragment_mock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu action and the empty-list button lead into the same create path.
        if (id == R.id.action_new_mock_exam) {
            onCreateExamAction();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_list_none) {
            // 创建模拟考试
            onCreateExamAction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful sign-in result continues. The request code selects the interrupted
        // action, and clickPosition still holds the row tapped before sign-in.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_CHECK_LOGIN_ACTION) {
                onCreateExamAction();
            } else if (requestCode == REQUEST_CODE_CHECK_LOGIN_CLICK) {
                onListItemClick(clickPosition);
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick(position);
        }
    };

    private static final int REQUEST_CODE_CHECK_LOGIN_CLICK = 30002;// ListView点击请求
    private static final int REQUEST_CODE_CHECK_LOGIN_ACTION = 30001;// 创建模拟考试请求

    /**
     * Sets up the support action bar with standard navigation, the home icon, the up arrow and the
     * title.
     */
    private void setActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * Returns true when the cached session is logged in. Otherwise it starts SignInActivity for a
     * result under the given request code and returns false, so the caller stops and
     * onActivityResult resumes later.
     */
    private boolean checkLogin(int checkLoginLogic) {
        if (!ShareInstance.cache().isLogin()) {
            startActivityForResult(new Intent(this, SignInActivity.class), checkLoginLogic);
            return false;
        }
        return true;
    }

    /**
     * Needs a login and a default subject id above zero to build an exam. With no subject set it
     * opens MySubjectActivity. A false result from createMockExam, whether from the busy case or
     * from finding no questions, shows the failure toast.
     */
    private void onCreateExamAction() {
        if (!checkLogin(REQUEST_CODE_CHECK_LOGIN_ACTION)) return;

        // 创建模拟考试
        if (ShareInstance.cache().getDefaultSubjectId() <= 0) { // 选择专业
            startActivity(new Intent(this, MySubjectActivity.class));
        } else {
            boolean bSuccess = createMockExam();
            if (!bSuccess) {
                ToastUtil.showTextToast(this, "创建失败,暂无可模拟考试试题", ToastUtil.LENGTH_SHORT);
            }
        }
    }

    /**
     * Runs in one pass on the calling thread. It shows a progress dialog, collects questions,
     * writes the Exam and reloads the list before cancelling the dialog. It returns false when a
     * build is already running or when no question could be collected.
     */
    private boolean createMockExam() {
        if (bLoading) {
            ToastUtil.showTextToast(this, getString(R.string.wait_request_data), ToastUtil.LENGTH_SHORT);
            return false;
        }

        loadingAlertDialog = AlertUtil.showProgressDlg(this,
                "", "创建试题中..", false, true, null);
        bLoading = true;

        List<Question> questionList = new ArrayList<Question>();

        // question types 1..3 that have questions for the current subject
        Map<String, List<Question>> questionTypeMap = new HashMap<String, List<Question>>();
        // num counts how many of the types 1, 2 and 3 have at least one question for the default
        // course and subject. Only those lists are kept in the map, under the keys "1" to "3".
        int num = 0;
        for (int i = 1; i < 4; i++) {
            List<Question> question_list = ShareInstance.dbUtil().getQuestionBySubject(
                    ShareInstance.cache().getDefaultCourseId(),
                    ShareInstance.cache().getDefaultSubjectId(), i);
            if (question_list != null && question_list.size() > 0) {
                num++;
                questionTypeMap.put("" + i, question_list);
            }
        }
        // When no type has any question, the loading flag is cleared and the dialog closed before
        // returning false.
        if (num == 0) {
            bLoading = false;
            loadingAlertDialog.cancel();
            return false;
        }

        // The twenty-question budget is split evenly, by integer division, over the types that
        // have questions: one type gets 20, two get 10 each, and three get 6 each, 18 in total.
        int pick = 5;
        if (num > 0) {
            pick = 20 / num;
        }

        for (int i = 1; i < 4; i++) {
            List<Question> question_list = questionTypeMap.get("" + i);
            if (question_list == null || question_list.size() <= 0) continue;

            List<Integer> pickNo = new ArrayList<Integer>();
            Random random = new Random();
            int totalNum = question_list.size();
            // A type with fewer than 6 questions is taken whole, whatever pick is.
            if (totalNum < 6) {
                questionList.addAll(question_list);
            } else {
                // Draws pick random indices and keeps only those not drawn before. Duplicates are
                // dropped rather than redrawn, so a type can give fewer than pick questions; with
                // 8 questions and pick 20, at most 8 remain.
                for (int j = 0; j < pick; j++) {
                    int n = random.nextInt(totalNum);
                    boolean b = false;
                    for (int k = 0; k < pickNo.size(); k++) {
                        if (pickNo.get(k) == n) {
                            b = true;
                        }
                    }
                    if (!b) {
                        pickNo.add(n);
                    }
                }
                // Picked questions are appended in draw order.
                for (int k = 0; k < pickNo.size(); k++) {
                    int pos = pickNo.get(k);
                    questionList.add(question_list.get(pos));
                }
            }
        }
        if (questionList.size() > 0) {
            // Joins the qids with commas, e.g. qids 12, 7 and 30 give "12,7,30". loadData later
            // counts questions by splitting on the same comma.
            String examQids = "";
            for (int i = 0; i < questionList.size(); i++) {
                if (i == 0) {
                    examQids = "" + questionList.get(i).getQid();
                } else {
                    examQids += "," + questionList.get(i).getQid();
                }
            }

            Exam exam = new Exam();
            exam.setCid(ShareInstance.cache().getDefaultCourseId());
            exam.setSid(ShareInstance.cache().getDefaultSubjectId());
            // The display name is the subject's own name. When a parent subject is found by the
            // subject's cid and pid, its name and a hyphen are put in front, e.g. "Parent-Child".
            // A fixed fallback is used when the subject itself is not found.
            Subject subject = ShareInstance.dbUtil().getSubject(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId());
            String subjectName = "试题";
            if (subject != null) {
                subjectName = subject.getName();
                Subject subject1 = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
                if (subject1 != null) {
                    subjectName = subject1.getName() + "-" + subjectName;
                }
            }
            exam.setSubjectName(subjectName);

            exam.setExamQids(examQids);
            exam.setCreateTime(System.currentTimeMillis());
            // The exam is saved before loadData reads the list back, so it appears first in the
            // refreshed list.
            ShareInstance.dbUtil().addExam(exam);
            loadData();
            examInfoAdapter.notifyDataSetChanged();

            bLoading = false;
            loadingAlertDialog.cancel();
            return true;
        } else {
            bLoading = false;
            loadingAlertDialog.cancel();
            return false;
        }
    }

    /**
     * Rebuilds listData from the exams of the default course and subject only. A null or empty
     * result shows the notice layout in place of the list.
     */
    private void loadData() {
        listData.clear();
        List<Exam> exams = ShareInstance.dbUtil().getExam(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId());
        if (exams != null && exams.size() > 0) {

            for (Exam exam : exams) {
                ExamInfoModel model = new ExamInfoModel();
                model.setSubject(exam.getSubjectName());
                // The question count is the number of comma-separated qids, e.g. "12,7,30" gives
                // 3.
                model.setTotal(exam.getExamQids().split(",").length);
                model.setCreateTime(exam.getCreateTime());
                model.setDownloaded("已下载");
                // A null submit flag counts as not completed.
                if (exam.getSubmit() != null && exam.getSubmit()) {
                    model.setSubmit("模拟考试已完成");
                } else {
                    model.setSubmit("模拟考试未完成");
                }

                // Inserting at index 0 reverses the stored order: exams A, B, C are shown as C, B,
                // A.
                listData.add(0, model);
            }

            noticeDataNone(true);
        } else {
            noticeDataNone(false);
        }
    }

    /**
     * True shows the list and hides the notice; false does the opposite.
     */
    private void noticeDataNone(boolean bData) {
        if (bData) {
            listView.setVisibility(View.VISIBLE);
            layout_notice.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            layout_notice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the display position, not the stored index, as the position extra.
     */
    private void goMock() {
        Intent mockIntent = new Intent(this, MockActivity.class);
        mockIntent.putExtra("position", clickPosition);
        startActivity(mockIntent);
    }

    private void onListItemClick(int position) {
        // Saved before the login check so onActivityResult can replay this tap.
        clickPosition = position;
        if (!checkLogin(REQUEST_CODE_CHECK_LOGIN_CLICK)) return;

        // Runs the same query as loadData, so the indices match the rows shown. It returns quietly
        // on empty data or on a position past the end.
        List<Exam> exams = ShareInstance.dbUtil().getExam(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId());
        if (exams == null || exams.size() <= 0) return;
        if (position >= exams.size()) return;

        // list is shown newest first, so map the position back to the stored order
        Exam exam = exams.get(exams.size() - 1 - position);
        // With three exams, position 0 maps to index 2. A submitted exam opens the score summary;
        // any other exam is reopened through goMock.
        if (exam.getSubmit() != null && exam.getSubmit()) {
            // 成绩统计
            Intent intent = new Intent(this, MockScoreActivity.class);
            // The total question count is the sum of the correct, error and normal counts.
            intent.putExtra("total_question", exam.getCorrectCount() + exam.getErrorCount() + exam.getNormalCount());
            intent.putExtra("total_score", exam.getTotalScore());
            intent.putExtra("correct", exam.getCorrectCount());
            intent.putExtra("error", exam.getErrorCount());
            intent.putExtra("score", exam.getScore());
            intent.putExtra("normal", exam.getNormalCount());
            // Elapsed time in whole seconds, e.g. a 125400 ms span gives 125.
            intent.putExtra("time", (exam.getEndTime() - exam.getStartTime()) / 1000);
            intent.putExtra("title", exam.getSubjectName());
            startActivity(intent);
        } else {
            goMock();
        }
    }
}
