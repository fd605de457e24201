package com.pelmenix.exam.enterprise.exam.ebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ScreenUtil;

/**
 * Pages are turned by horizontal flings on a ViewFlipper. Two page-sized bitmaps back the
 * current-page and next-page canvases.
 */
public class BookReadActivity extends AppCompatActivity implements
        GestureDetector.OnGestureListener {

    // 触屏监听
    private GestureDetector detector;
    private ViewFlipper pageFlipper;

    private String bookPath;
    private Bitmap mCurPageBitmap, mNextPageBitmap;
    /**
     * Static, so every onCreate replaces the canvases shared with any other user, and readers
     * always see those of the most recently created instance.
     */
    public static Canvas mCurPageCanvas, mNextPageCanvas;
    private int textSize = 30;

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
        // This activity receives the detector's gesture callbacks.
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
        // the next page, and one from 250 to 400 shows the previous page. Shorter flings and
        // velocity are ignored.
        int pix = 120;
        if (e1.getX() - e2.getX() > pix) {
            // 从右向左滑动
            pageFlipper.setInAnimation(AnimationUtils.loadAnimation(
                    BookReadActivity.this, R.anim.push_left_in));
            pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                    BookReadActivity.this, R.anim.push_left_out));
            pageFlipper.showNext();
            return true;
        } else if (e1.getX() - e2.getX() < -pix) {
            // 从左向右滑动
            pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in));
            pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
            pageFlipper.showPrevious();
            return true;
        }
        // Returning false leaves the fling unhandled when it is too short.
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
