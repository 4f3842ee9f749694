/*
 * Shared steps for the circle screen tests: sign the example user in on the test server, open
 * screens by their links, pick up the next activity the app asked to start, lay out and search the
 * view tree for shown text, and read back what the server stored. A test usually opens a screen,
 * waits for a text with waitShown, taps with tap or inRow, and then checks the server's
 * collections with held or item. The helpers keep no state of their own; all state lives in the
 * TestServer rule and the started activities.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the circle tests: the screens the app starts, the text they show, what the server holds. */
final class CircleUi {

    private CircleUi() {
    }

    /** The screen a link opens for the signed-in example user. */
    static Activity openSignedIn(TestServer server, String uri) throws Exception {
        // Signing in comes first, so the screen opened by the link sees the signed-in user from
        // its start.
        server.signIn();
        return StartApp.openLink(uri);
    }

    /** Circle detail as the circle page's toolbar opens it, for the signed-in example user. */
    static Activity openDetail(TestServer server, int circleId) throws Exception {
        Activity page = openSignedIn(server, "wits://localhost/circles/" + circleId);
        ((WitsToolBar) page.findViewById(R.id.toolbar)).getActionItem(1).performClick();
        // The toolbar's second action item asks for the detail screen, and next() picks up that
        // request and starts it.
        return next();
    }

    /** The next screen the app starts, started as Android would. */
    static Activity next() {
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Polls for up to 5000 ms. getNextStartedActivity removes the intent it returns, so each
        // call of next consumes one started screen.
        assertTrue("no screen was started", StartApp.waitFor(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        // Robolectric records started intents but does not launch them, so StartApp.start brings
        // the activity up, followed by 1000 ms of idling.
        Activity started = StartApp.start(next[0]);
        StartApp.idle(1000);
        return started;
    }

    /** Waits until the screen shows the text, and returns its view. */
    static View waitShown(Activity activity, String text) {
        return waitShown(activity.getWindow().getDecorView(), text);
    }

    /** The same within a part of a screen (the window is laid out). */
    static View waitShown(View part, String text) {
        View root = part.getRootView();
        StartApp.waitFor(() -> {
            // Each poll measures and lays out the whole window at 1080×1920, so views bound since
            // the last poll have sizes and positions before the search.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return TestServer.find(part, text) != null;
        }, 5000);
        // The wait's own result is ignored. The search runs again so that a missing text fails
        // with the message below rather than a bare false.
        View found = TestServer.find(part, text);
        // The message names the screen and lists every shown text under the part, so a failure
        // shows what was there instead.
        if (found == null) throw new AssertionError(part.getContext().getClass().getSimpleName() + " shows " + text + ", not in " + texts(part));
        return found;
    }

    private static String texts(View view) {
        // A shown TextView adds its text in brackets and ends the recursion there. Hidden views
        // and non-group leaves add nothing. For example, a group with shown texts A and B gives
        // "[A][B]".
        if (view instanceof TextView && view.isShown()) return "[" + ((TextView) view).getText() + "]";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Taps the view as a finger would: the first of it and its parents that takes clicks. */
    static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // Runs the click on the first clickable view found while climbing, for example a row whose
        // label takes no clicks itself.
        view.performClick();
    }

    /** The view of that id in the same row (the nearest parent that holds one) as the given view. */
    static View inRow(View view, int id) {
        while (view.findViewById(id) == null) view = (View) view.getParent();
        // Climbs until an ancestor holds a view of that id, then returns the first match in that
        // ancestor.
        return view.findViewById(id);
    }

    /** What the server now holds in a collection. */
    static String held(TestServer server, String collection) {
        try {
            return server.collection(collection);
        } catch (Exception e) {
            // Checked exceptions from the server become assertion errors, so held and item can be
            // used inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    /** An item of a collection as the server now holds it. */
    static JSONObject item(TestServer server, String collection, Object id) {
        for (Object item : JSON.parseArray(held(server, collection))) {
            // Ids are compared as strings, so the Integer 1203 matches an id held either as the
            // number 1203 or as "1203".
            if (String.valueOf(((JSONObject) item).get("id")).equals(String.valueOf(id))) return (JSONObject) item;
        }
        // Returns null when no item has that id.
        return null;
    }
}
