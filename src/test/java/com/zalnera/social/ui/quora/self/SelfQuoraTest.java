/*
 * Robolectric test that opens my questions and answers through Router and checks that the route
 * resolves to SelfQuoraActivity. It then reads each fragment's row texts, polling with waitFor.
 * The text helper returns an empty string while an id is not yet in the page, so polling on
 * contains never meets a null view.
 */
package com.zalnera.social.ui.quora.self;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualeno.robin.Router;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My questions and answers, opened by the user tab's route: each list shows the server's questions
 * in its own rows (an answered question with its answer; a question put to the user with its asker).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelfQuoraTest {

    @Rule
    public TestServer server = new TestServer();

    private static String text(View page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void bothListsShowTheServersQuestions() throws Exception {
        Application app = server.signIn();
        Router.open(app, "wits://localhost/mine/my_quora_list");
        Intent next = shadowOf(app).getNextStartedActivity();
        // The route must start SelfQuoraActivity; that intent is then run with StartApp.start.
        assertEquals(SelfQuoraActivity.class.getName(), next.getComponent().getClassName());
        SelfQuoraActivity activity = (SelfQuoraActivity) StartApp.start(next);

        // Fragment 0 is the list of the user's own questions. Its answered question must show the
        // answer and the created-by-you header.
        View questions = activity.getFragments().get(0).requireView();
        TestServer.waitFor(questions, () -> text(questions, R.id.tv_question_content).contains("Which annual report"));
        assertEquals("Start with a company you know.", text(questions, R.id.tv_question_answer_content));
        assertEquals("你创建了一个问题", text(questions, R.id.tv_question_header));

        // The second fragment is marked user-visible by hand before its view is read. The test
        // relies on that to make it load its list.
        activity.getFragments().get(1).setUserVisibleHint(true);
        View answers = activity.getFragments().get(1).requireView();
        TestServer.waitFor(answers, () -> text(answers, R.id.tv_question_content).contains("Is cash really king?"));
        // A question put to the user shows its asker's name.
        assertEquals("Lin Qiao", text(answers, R.id.tv_creater_name));
    }
}
