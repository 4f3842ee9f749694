/*
 * Signs in, opens circle 1 through its route and taps the file card for annual-report.pdf, then
 * builds the screen the tap starts and checks that it is PDFActivity. It then waits for the
 * reader's progress view to hide and checks that the page label reads 1.
 */
package com.zalnera.social.ui.pdf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.TestServer.tap;
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A topic's PDF, opened from its file card on the circle page: the reader loads the file from the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PdfTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aTopicsPdfOpensInTheReader() throws Exception {
        server.signIn();
        View circle = StartApp.openLink("wits://localhost/circles/1").getWindow().getDecorView();
        waitFor(circle, () -> find(circle, "annual-report.pdf") != null);
        tap(circle, "annual-report.pdf");

        Application app = RuntimeEnvironment.getApplication();
        // The start is recorded asynchronously, so this polls with peek, which leaves the intent
        // queued for the next line to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity reader = StartApp.start(shadowOf(app).getNextStartedActivity());
        assertEquals(PDFActivity.class, reader.getClass());
        // The progress view hides once the file from the server has loaded; the page label then
        // shows the first page.
        waitFor(() -> reader.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("1", ((TextView) reader.findViewById(R.id.page_btn)).getText().toString());
    }
}
