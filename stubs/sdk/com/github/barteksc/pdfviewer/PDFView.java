// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer), which no registry serves and
// whose renderer is native code: the page-counting view of the Android-PDFView stand-in under this name.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;

public class PDFView extends com.joanzapata.pdfview.PDFView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
