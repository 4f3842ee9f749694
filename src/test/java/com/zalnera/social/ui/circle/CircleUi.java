package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the circle tests: the screens the app starts, the text they show, what the server holds. */
final class CircleUi {

    private CircleUi() {
    }

    /** The next screen the app starts, started as Android would. */
    static Activity next() {
        Intent[] next = new Intent[1];
        assertTrue("no screen was started", StartApp.waitFor(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        Activity started = StartApp.start(next[0]);
        StartApp.idle(1000);
        return started;
    }

    /** The shown view of the window whose text contains text, or null. */
    static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the screen shows the text, and returns its view. */
    static View waitShown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        StartApp.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return shown(root, text) != null;
        }, 5000);
        View found = shown(root, text);
        assertNotNull(activity.getClass().getSimpleName() + " shows " + text, found);
        return found;
    }

    /** Taps the view as a finger would: the first of it and its parents that takes clicks. */
    static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** An item of a collection as the server now holds it. */
    static JSONObject item(TestServer server, String collection, Object id) {
        String items;
        try {
            items = server.collection(collection);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (Object item : JSON.parseArray(items)) {
            if (String.valueOf(((JSONObject) item).get("id")).equals(String.valueOf(id))) return (JSONObject) item;
        }
        return null;
    }
}
