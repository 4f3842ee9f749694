/*
 * Robolectric tests of the circle's question-and-answer screens against TestServer. The @Before
 * method signs in before each test. open starts a screen as the circle page would for circle 1,
 * page switches tabs, and next runs the activity a click started. TestServer.waitFor polls until
 * the lists load or the server's questions and topics collections show the change. Server data is
 * compared as text with all whitespace removed, so field order and spelling must match the checked
 * substrings exactly.
 */
package com.zalnera.social.ui.quora;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.post.WitsPostService;
import com.zalnera.social.ui.quora.ask.AskQuestActivity;
import com.zalnera.social.ui.quora.owner.OwnerQuoraActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static com.zalnera.social.TestServer.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Questions and answers of the example circle, on the screens the circle page opens: the question
 * centre's tabs, asking a question (not without its text), deleting one's own open question, and
 * the owner answering a question put to them in text (a post through WitsPostService).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QuoraTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by signIn before each test, and used both to build intents and to read the services the
     * app starts.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = server.signIn();
    }

    /** The screen as the circle page opens it for circle 1. */
    private Activity open(Class<? extends Activity> screen) {
        // Passes circleId 1 and is_baned false as extras, as the circle page would.
        return StartApp.start(new Intent(app, screen).putExtra("circleId", 1).putExtra("is_baned", false));
    }

    /** Shows the tab at the position (a tab loads when shown) and gives its page. */
    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The item is selected first so the tab is shown and loads. Its view is then read from the
        // fragment the adapter's getItem gives for that position.
        pager.setCurrentItem(position);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private Activity next(Activity from) {
        // Pops the next activity started from the given one and runs it, so the click that opens
        // the screen must come first.
        return StartApp.start(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void theQuestionCentreListsTheCirclesAnswersAndMyQuestions() throws Exception {
        Activity centre = open(QuoraContainerActivity.class);
        View root = centre.getWindow().getDecorView();
        View all = page(centre, 0);
        // Tab 0 lists both answers. Tab 2 lists only the first, which the null check after its
        // wait confirms.
        TestServer.waitFor(root, () -> find(all, "Start with a company you know.") != null && find(all, "Only when it is free cash.") != null);
        View mine = page(centre, 2);
        TestServer.waitFor(root, () -> find(mine, "Start with a company you know.") != null);
        assertNull(find(mine, "Only when it is free cash."));
    }

    @Test
    public void myOpenQuestionIsDeletedAfterConfirming() throws Exception {
        Activity centre = open(QuoraContainerActivity.class);
        View root = centre.getWindow().getDecorView();
        View open = page(centre, 1);
        // The wait covers the delete button too, since the row's views exist only after the list
        // has loaded.
        TestServer.waitFor(root, () -> open.findViewById(R.id.btn_delete) != null && find(open, "How do you value a bank?") != null);
        open.findViewById(R.id.btn_delete).performClick();
        // The confirmation is the latest dialog, and its btn_ok sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Passes only when the row has left the list and the server's questions collection no
        // longer holds the text.
        TestServer.waitFor(root, () -> find(open, "How do you value a bank?") == null && !server.collection("questions").contains("How do you value a bank?"));
    }

    @Test
    public void aQuestionIsSentOnlyWithItsText() throws Exception {
        // A bare Activity plays the circle page so AskQuestActivity.start has a context to start
        // from. next(circlePage) then runs the intent it started.
        Activity circlePage = Robolectric.setupActivity(Activity.class);
        AskQuestActivity.start(circlePage, 1, 0L, null);
        Activity ask = next(circlePage);
        View submit = ((WitsToolBar) ask.findViewById(R.id.toolbar)).getActionItem(0);
        // The toolbar's first action is the send button. It stays disabled until the title has
        // text, which is the "not without its text" case.
        assertFalse("nothing to send yet", submit.isEnabled());

        ((EditText) ask.findViewById(R.id.edit_question_title)).setText("Which ratio matters most for insurers?");
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestServer.waitFor(ask::isFinishing);
        // Removing whitespace also strips the spaces inside the question, so "Which ratio matters
        // most for insurers?" is matched as "Whichratiomattersmostforinsurers?" right after
        // circle_id 1.
        String questions = server.collection("questions").replaceAll("\\s", "");
        assertTrue(questions, questions.contains("\"circle_id\":1,\"content\":\"Whichratiomattersmostforinsurers?\""));
    }

    @Test
    public void theOwnerAnswersAQuestionInText() throws Exception {
        Activity owner = open(OwnerQuoraActivity.class);
        View open = page(owner, 0);
        TestServer.waitFor(owner.getWindow().getDecorView(), () -> find(open, "What makes a moat last?") != null);
        // find gives the text view. The loop climbs parents until it reaches the recyclerview's
        // direct child, the row that takes the click.
        View card = find(open, "What makes a moat last?");
        while (card.getParent() != open.findViewById(R.id.recyclerview)) card = (View) card.getParent();
        card.performClick();
        Activity detail = next(owner);
        detail.findViewById(R.id.btn_edit).performClick();
        Activity post = next(detail);
        ((EditText) post.findViewById(R.id.edit_topic)).setText("Switching costs, mostly.");
        ((WitsToolBar) post.findViewById(R.id.toolbar)).getActionItem(0).performClick();

        // Posting starts WitsPostService instead of sending directly. Robolectric does not run
        // started services by itself, so the intent is taken from the application and the service
        // is created and given startCommand by hand.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WitsPostService.class, service).create().startCommand(0, 1);
        TestServer.waitFor(() -> server.collection("topics").contains("Switching costs, mostly."));
        String topics = server.collection("topics").replaceAll("\\s", "");
        // The posted topic must carry question_id 14, tying the answer to the question that was
        // opened.
        assertTrue(topics, topics.contains("\"question_id\":14"));
    }
}
