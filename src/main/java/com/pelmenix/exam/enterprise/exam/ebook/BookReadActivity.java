/*
 * Reads the text file named by the "bookPath" extra, wraps it into lines that fit the screen
 * width, and shows it one page at a time. setUp splits each paragraph with Paint.breakText and
 * derives linesPerPage from the screen height and the line height. It then draws pages 0 and 1
 * into the two canvases. Touches reach the GestureDetector, and onFling calls turnTo before
 * flipping, so the child that comes into view already holds the new page; page always names the
 * page on screen.
 */
package com.pelmenix.exam.enterprise.exam.ebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are turned by horizontal flings on a ViewFlipper. Two page-sized bitmaps back the
 * current-page and next-page canvases; the flipper's two children show them. A turn draws the
 * page on the hidden next-page canvas, shows it, and the two swap, so the current page is the one shown.
 */
public class BookReadActivity extends AppCompatActivity implements
        GestureDetector.OnGestureListener {

    // 触屏监听
    private GestureDetector detector;
    private ViewFlipper pageFlipper;

    private String bookPath;
    private Bitmap mCurPageBitmap, mNextPageBitmap;
    /**
     * Static, so these canvases are shared by every instance of this activity and replaced by each
     * setUp.
     */
    public static Canvas mCurPageCanvas, mNextPageCanvas;
    /**
     * Font size in pixels; a line is 1.5 times this tall, 45 pixels at 30.
     */
    private int textSize = 30;
    // 书的文字按页宽折成的行，每页 linesPerPage 行
    private List<String> lines = new ArrayList<String>();
    /**
     * page starts at 0, the first page.
     */
    private int linesPerPage, page;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_read);
        setUp();
    }

    /**
     * 界面初始化
     */
    private void setUp() {
        detector = new GestureDetector(this);
        pageFlipper = ((ViewFlipper) findViewById(R.id.viewFlipperPage));
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);

        //设置切屏的大小位置，让整个屏幕都写文字
        mCurPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 当前页画布
        mCurPageCanvas = new Canvas(mCurPageBitmap);
        // 下一页画布
        mNextPageCanvas = new Canvas(mNextPageBitmap);

        bookPath = getIntent().getStringExtra("bookPath");

        // 按字号把书折行分页，左右各留半个字的边
        paint.setTextSize(textSize);
        // Each newline-separated paragraph yields at least one line. An empty paragraph adds an
        // empty line, because count is min(0, …) = 0 and the loop then ends.
        for (String paragraph : FileUtil.readFile(bookPath).split("\n")) {
            do {
                // max(1, …) forces progress when not even one character fits, and min keeps count
                // within the remaining text. On a 720-pixel screen, lines fill up to 690 pixels.
                int count = Math.min(paragraph.length(), Math.max(1, paint.breakText(paragraph, true, width - textSize, null)));
                lines.add(paragraph.substring(0, count));
                paragraph = paragraph.substring(count);
            } while (paragraph.length() > 0);
        }
        // Integer division: a 1280-pixel screen gives 1280 / 45 = 28 lines per page.
        linesPerPage = height / (textSize * 3 / 2);

        ((ImageView) pageFlipper.getChildAt(0)).setImageBitmap(mCurPageBitmap);
        ((ImageView) pageFlipper.getChildAt(1)).setImageBitmap(mNextPageBitmap);
        drawPage(mCurPageCanvas, 0);
        drawPage(mNextPageCanvas, 1);
    }

    /**
     * 在画布上画第 index 页（从 0 起）；没有这一页时画空白页
     */
    private void drawPage(Canvas canvas, int index) {
        canvas.drawColor(Color.WHITE);
        for (int i = index * linesPerPage; i < Math.min(lines.size(), (index + 1) * linesPerPage); i++) {
            // Row r has its baseline at (r+1)*45, so the first row sits one line height down, and
            // x is 15 for the half-character margin.
            canvas.drawText(lines.get(i), textSize / 2, (i % linesPerPage + 1) * textSize * 3 / 2, paint);
        }
    }

    /**
     * 翻到第 to 页：把它画在背后的画布上，再让它成为当前页
     */
    private void turnTo(int to) {
        // Drawing goes into the hidden bitmap; after the swap it becomes the current one, and the
        // next turn draws over the page that was just hidden.
        drawPage(mNextPageCanvas, to);
        Bitmap bitmap = mCurPageBitmap;
        mCurPageBitmap = mNextPageBitmap;
        mNextPageBitmap = bitmap;
        Canvas canvas = mCurPageCanvas;
        mCurPageCanvas = mNextPageCanvas;
        mNextPageCanvas = canvas;
        page = to;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here; all of them go to the gesture detector.
        return detector.onTouchEvent(event);
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    private void updateActionBar(String subTitle) {
        getSupportActionBar().setTitle(subTitle);
    }

    // 触屏事件的判断
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // Only the horizontal distance is tested. A fling from x=400 to x=250 (150 > 120) shows
        // the next page, and one from 250 to 400 shows the previous page, while there is one.
        // Shorter flings and velocity are ignored.
        int pix = 120;
        // A forward turn needs lines beyond the current page: with 28 lines per page and 60 lines,
        // page 1 passes (56 < 60) but page 2 stops (84 ≥ 60).
        if (e1.getX() - e2.getX() > pix && (page + 1) * linesPerPage < lines.size()) {
            // 从右向左滑动
            pageFlipper.setInAnimation(AnimationUtils.loadAnimation(
                    BookReadActivity.this, R.anim.push_left_in));
            pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                    BookReadActivity.this, R.anim.push_left_out));
            turnTo(page + 1);
            // With two children, showNext and showPrevious both switch to the other child, which
            // turnTo has just drawn.
            pageFlipper.showNext();
            return true;
        } else if (e1.getX() - e2.getX() < -pix && page > 0) {
            // 从左向右滑动
            pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in));
            pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
            turnTo(page - 1);
            pageFlipper.showPrevious();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
