// Stand-in for android-pdf-viewer 3 (not served): told when a page fails to render.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
