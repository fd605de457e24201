// Stand-in for Android-PDFView's PDFView (com.joanzapata.pdfview), which no registry serves and whose
// renderer is native code: it reads the page count from the file and draws a plain page with its number.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    /** 0-based. */
    private int currentPage;
    private boolean swipe;
    private float downX;
    private OnPageChangeListener pageListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** 0-based. */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the given 1-based page, kept within the document.
     */
    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount) - 1);
        invalidate();
        if (pageListener != null) {
            pageListener.onPageChanged(currentPage + 1, pageCount);
        }
    }

    /**
     * Counts the page objects ("/Type /Page", not "/Pages") of a PDF file; 0 when it cannot be read.
     */
    static int countPages(File file) {
        try {
            InputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            in.close();
            Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(new String(data, 0, off, "ISO-8859-1"));
            int count = 0;
            while (m.find()) {
                count++;
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipe && event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (swipe && event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) > getWidth() / 5) {
            jumpTo(currentPage + (event.getX() < downX ? 2 : 0));
        }
        return swipe || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.GRAY);
        canvas.drawText(pageCount == 0 ? "" : (currentPage + 1) + " / " + pageCount,
                getWidth() / 2, getHeight() / 2, paint);
    }

    /**
     * The loading options of one file; load() opens it.
     */
    public class Configurator {
        private final File file;
        private OnLoadCompleteListener loadListener;
        private OnPageChangeListener pageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            swipe = enableSwipe;
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        /**
         * Reads the page count, shows the first page and reports loadComplete on the main thread
         * afterwards, as the real loader does. An unreadable file gives no pages and no report.
         */
        public void load() {
            pageCount = countPages(file);
            currentPage = 0;
            pageListener = pageChangeListener;
            invalidate();
            if (pageCount > 0 && loadListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadListener.loadComplete(pageCount);
                    }
                });
            }
        }
    }
}
