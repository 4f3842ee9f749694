// Stand-in for android-pdf-viewer 3 (not served): a PDF view. It CANNOT render PDFs (the real one
// draws pages with PDFium). It reads the document it is given, checks the PDF header, counts the
// page objects it can see in the file (1 when none are visible, e.g. in compressed object
// streams), reports the count to the load and page-change listeners, and draws a placeholder with
// the page number.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private int loadGeneration;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    private void load(final Configurator configurator) {
        final int generation = ++loadGeneration;
        // Reads and closes the whole stream on a new thread, counts pages and posts the count to
        // the main thread; no page is decoded or rendered.
        new Thread(() -> {
            int pages = 0;
            Throwable error = null;
            try {
                pages = countPages(configurator.stream);
            } catch (IOException e) {
                error = e;
            }
            final int loadedPages = pages;
            final Throwable failure = error;
            mainHandler.post(() -> onLoaded(generation, configurator, loadedPages, failure));
        }, "PDFView-load").start();
    }

    private void onLoaded(int generation, Configurator configurator, int pages, Throwable error) {
        if (generation != loadGeneration) {
            return;
        }
        // A failed load is only logged, since this Configurator has no onError listener as the
        // library's has.
        if (error != null) {
            Log.e(TAG, "load pdf error", error);
            return;
        }
        pageCount = pages;
        currentPage = Math.max(0, Math.min(configurator.defaultPage, pages - 1));
        invalidate();
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        }
        if (configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private static int countPages(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("no document");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            stream.close();
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF document");
        }
        int pages = 0;
        Matcher matcher = PAGE_OBJECT.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        return Math.max(1, pages);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String label = pageCount == 0 ? "PDF" : "PDF " + (currentPage + 1) + " / " + pageCount;
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    /** Collects the options of one document, then load() starts loading it. */
    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        /**
         * These options are stored but never read, so they change nothing here, while the library
         * applies them to layout, scrolling and drawing.
         */
        private boolean swipeHorizontal;
        private boolean annotationRendering;
        private int spacing;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private ScrollHandle scrollHandle;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /** Zero-based page shown first. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** Pages are not rendered by this stand-in, so no page error is reported. */
        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
