// Stand-in for android-pdf-viewer 3 (not served): told when the current page changes (page is
// zero-based).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
