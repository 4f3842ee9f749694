// Stand-in for android-pdf-viewer 3 (not served): how pages are fitted into the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
