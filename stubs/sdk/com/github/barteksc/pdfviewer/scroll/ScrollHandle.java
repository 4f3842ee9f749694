// Stand-in for android-pdf-viewer 3 (not served): the draggable handle beside the pages (the
// stand-in view shows none).
package com.github.barteksc.pdfviewer.scroll;

/**
 * Declares none of the methods of the library's ScrollHandle, such as setScroll and setupLayout.
 */
public interface ScrollHandle {
}
