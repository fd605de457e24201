// Stand-in for Android-PDFView (com.joanzapata.pdfview), which no registry serves.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
