/*
 * Builds one swipeable page per exam question ahead of time and hands them to a ViewPager. The
 * constructor runs viewsForData, which inflates a page per QuestionModel, loads the question's
 * HTML file from external storage into a WebView, and adds answer controls chosen by the question
 * type. The finished pages sit in pages, whose size is the page count. The ViewPager callbacks
 * only attach and detach those prebuilt views, so nothing is rebuilt while swiping. Answer widgets
 * write back into the shared examData list through setUserAnswerCorrect, and loadCount, shared by
 * every question WebView's client, decides when the loading dialog closes.
 */
package com.pelmenix.exam.enterprise.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamPagerAdapter extends PagerAdapter {

    /**
     * Prebuilt page views, index-aligned with examData; filled once during construction and only
     * read afterwards.
     */
    private List<View> pages = new ArrayList();
    private List<QuestionModel> examData;
    /**
     * Number of question WebViews that have finished loading, summed across all pages; compared
     * with the question count to close the progress dialog.
     */
    private int loadCount = 0;

    private Context context;


    public ExamPagerAdapter(Context mContext, List<QuestionModel> mData) {
        this.context = mContext;
        this.examData = mData;
        // All pages are built here synchronously, so getCount already returns the full question
        // count once construction returns. The WebView loads finish later, through onPageFinished.
        viewsForData();

    }

    /**
     * Detaches the prebuilt view but keeps it in pages, so instantiateItem can add the same
     * instance back later with its WebView content and selections intact.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        int count = pages.size();
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // No inflation happens here: the view for this position was already built in viewsForData
        // and is only attached to the pager.
        View view = pages.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    private void viewsForData() {
        // Shown before any page is built and cancelled from onPageFinished once loadCount reaches
        // count.
        final AlertDialog progressDialog = AlertUtil.showProgressDlg(context, "", "载入试题中..", false, false, null);
        // Captured as final so the WebViewClients can compare against it; it also feeds the
        // position label.
        final int count = examData.size();
        for (int i = 0; i < count; i++) {
            // Final copy of i for the listeners below. They look up examData.get(index) when the
            // user answers, so the list must keep its order after construction.
            final int index = i;
            QuestionModel question = examData.get(i);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_exam_pager, null);

            LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_container);

            WebView wvQuestion = new WebView(context);
            // Per-page view ids use separate bases: 12000 + i for the question WebView, 13000 + i
            // for the answer text and 14000 + i for the analysis WebView. For i = 3 these are
            // 12003, 13003 and 14003.
            wvQuestion.setId(12000 + i);
            // A fully transparent background lets the page layout show through behind the HTML.
            wvQuestion.setBackgroundColor(0x00000000);
            WebSettings settings = wvQuestion.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptEnabled(true);
            // Dismiss the progress dialog once every question page has finished loading
            wvQuestion.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView arg0, String arg1) {

                    super.onPageFinished(arg0, arg1);
                    // Only question WebViews get this client, one per question. With 5 questions
                    // the dialog closes on the fifth finished load, whatever order the pages
                    // finish in.
                    loadCount++;
                    if (loadCount >= count) {
                        progressDialog.cancel();
                    }
                }
            });


            // The question file's content is wrapped in a minimal UTF-8 HTML page with
            // left-aligned 15pt text and a 25px line height.
            String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body>";
            html += "<div style='margin:0px;text-align:center;'>";
            html += "<div style='text-align:left;line-height:25px;'>";
            html += "<font style='font-size: 15pt'>";
            // baseDir and questionPath are joined with no separator, so one of them must supply
            // the slash. The path is rooted at external storage plus HttpServiceAPI.getDir().
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/" + question.getBaseDir() + question.getQuestionPath();
            html += FileUtil.readFile(filePath);
            html += "</font>";
            html += "</div>";
            html += "</div>";
            html += "</body></html>";

            // Using the question file's own path as the base URL makes relative links inside the
            // HTML, such as images, resolve against that file's folder on external storage.
            String baseUrl = "file://" + Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/" + question.getBaseDir() + question.getQuestionPath();
            wvQuestion.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            container.addView(wvQuestion, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView tvIndex = (TextView) view.findViewById(R.id.tv_index);
            // Position label, 1-based: for i = 0 and 20 questions it reads 第1题/共20题.
            tvIndex.setText("第" + (i + 1) + "题/共" + count + "题");

            TextView tvType = (TextView) view.findViewById(R.id.tv_type);
            int mPadding = ScreenUtil.dip2px(context, 10);
            TextView tvAnswer = new TextView(context);
            tvAnswer.setPadding(mPadding, mPadding, mPadding, mPadding);
            tvAnswer.setTextSize(ScreenUtil.dip2px(context, 10));
            tvAnswer.setId(13000 + i);
            // The answer line is added to the page but starts INVISIBLE, so it keeps its layout
            // space without showing the correct answer.
            tvAnswer.setVisibility(View.INVISIBLE);

            // The type label text comes from the local database, looked up by the question's cid
            // and type.
            tvType.setText(ShareInstance.dbUtil().getTxName(question.getCid(),question.getType()));
            // type selects the controls. 1 builds a two-button true/false group, 2 a single-choice
            // group and 3 checkboxes. Any other type shows an analysis page instead of inputs.
            if (question.getType() == 1) {

                RadioGroup rGroup = new RadioGroup(context);
                rGroup.setOrientation(RadioGroup.HORIZONTAL);
                rGroup.setPadding(mPadding, mPadding, mPadding, mPadding);


                RadioButton rBtn1 = new RadioButton(context);
                // Ids come from a block of ten per question: for i = 3 the two buttons get 15031
                // and 15032.
                int id = 15000 + i * 10;
                rBtn1.setId(id + 1);
                rBtn1.setTextSize(ScreenUtil.dip2px(context, 10));
                rBtn1.setText("正确");
                rGroup.addView(rBtn1, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT, 1));

                RadioButton rBtn2 = new RadioButton(context);
                rBtn2.setId(id + 2);
                rBtn2.setTextSize(ScreenUtil.dip2px(context, 10));
                rBtn2.setText("错误");
                rGroup.addView(rBtn2, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT, 1));

                // Any selection only sets the question's flag to 2; the checked id is not read.
                rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        examData.get(index).setUserAnswerCorrect(2);
                    }
                });
                container.addView(rGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                tvAnswer.setTextSize(ScreenUtil.dip2px(context, 10));
                // isCorrect is shown as 正确 or 错误, the same words as the two button labels.
                tvAnswer.setText("答案：" + (question.isCorrect() ? "正确" : "错误"));
                container.addView(tvAnswer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            } else if (question.getType() == 2) {

                RadioGroup rGroup = new RadioGroup(context);
                // Same ten-per-question block, starting at 16000. The group takes 16000 + i*10 and
                // option j takes that plus j + 1, so options stay inside the block only while
                // getAnswerCount is at most 9.
                int id = 16000 + i * 10;
                rGroup.setId(id);
                rGroup.setOrientation(RadioGroup.VERTICAL);

                for (int j = 0; j < question.getAnswerCount(); j++) {
                    RadioButton rb = new RadioButton(context);
                    rb.setPadding(mPadding, mPadding, mPadding, mPadding);
                    rb.setId(id + j + 1);
                    rb.setTextSize(ScreenUtil.dip2px(context, 10));
                    // Letters start at character code 65, which is A: j = 0 gives A, and j = 2
                    // gives C.
                    rb.setText("" + (char) (65 + j) + "");
                    rGroup.addView(rb, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        examData.get(index).setUserAnswerCorrect(2);
                    }
                });
                container.addView(rGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


                tvAnswer.setText("答案：" + question.getCorrectAnswer());
                container.addView(tvAnswer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            } else if (question.getType() == 3) {

                tvAnswer.setText("答案");
                LinearLayout llMulti = new LinearLayout(context);
                llMulti.setOrientation(RadioGroup.VERTICAL);
                for (int j = 0; j < question.getAnswerCount(); j++) {
                    CheckBox cb = new CheckBox(context);
                    cb.setPadding(mPadding, mPadding, mPadding, mPadding);
                    // Checkbox ids follow the same block scheme: question 2 (i = 1), option C (j =
                    // 2) gets 17000 + 10 + 2 + 1 = 17013.
                    cb.setId(17000 + i * 10 + j + 1);
                    cb.setTextSize(ScreenUtil.dip2px(context, 10));
                    cb.setText("" + (char) (65 + j) + "");
                    llMulti.addView(cb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    // Checking or unchecking any box sets the same flag, 2, on the question.
                    cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            examData.get(index).setUserAnswerCorrect(2);
                        }
                    });
                }
                container.addView(llMulti, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvAnswer.setText("答案：" + question.getCorrectAnswer());
                container.addView(tvAnswer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            } else {

                tvAnswer.setText("答案：");
                container.addView(tvAnswer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // The analysis view gets its own WebView, id 14000 + i, set up like the question
                // view but without the progress-counting client.
                WebView wvAnalyse = new WebView(context);
                wvAnalyse.setId(14000 + i);
                wvAnalyse.setBackgroundColor(0x00000000);
                WebSettings settingsAnalyse = wvAnalyse.getSettings();
                settingsAnalyse.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settingsAnalyse.setJavaScriptEnabled(true);

                String htmlAnalyse = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body>";
                htmlAnalyse += "<div style='margin:0px;text-align:center;'>";
                htmlAnalyse += "<div style='text-align:left;line-height:25px;'>";
                htmlAnalyse += "<font style='font-size: 15pt'>";
                // Uses the same folder scheme as the question, with getAnalysePath in place of
                // getQuestionPath.
                String analysePath = Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/" + question.getBaseDir() + question.getAnalysePath();
                htmlAnalyse += FileUtil.readFile(analysePath);
                htmlAnalyse += "</font>";
                htmlAnalyse += "</div>";
                htmlAnalyse += "</div>";
                htmlAnalyse += "</body></html>";

                // baseUrl is still the question file's path, so relative links in the analysis
                // resolve against the question file's folder.
                wvAnalyse.loadDataWithBaseURL(baseUrl, htmlAnalyse, "text/html", "UTF-8", null);
                container.addView(wvAnalyse, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Pages of this kind have no input, so the flag is set to 3 at build time rather
                // than on a user action.
                examData.get(index).setUserAnswerCorrect(3);
            }
            // Pages are added in loop order, so pages.get(i) matches examData.get(i).
            pages.add(view);
        }
    }

    /**
     * Returns null instead of throwing when index is outside pages, because any exception from get
     * is caught.
     */
    public View getItemView(int index) {
        try{
            return pages.get(index);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    public void loadWebView(int index) {
    }

}
