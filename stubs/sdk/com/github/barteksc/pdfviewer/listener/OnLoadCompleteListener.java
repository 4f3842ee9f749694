// Stand-in for android-pdf-viewer 3 (not served): told when a document has loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
