// Stand-in for Android-PDFView (com.joanzapata.pdfview), which no registry serves.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    /** page is 1-based. */
    void onPageChanged(int page, int pageCount);
}
