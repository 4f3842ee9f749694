/*
 * Robolectric test of ReportActivity for user 42 against TestServer. It waits for the first page's
 * reasons, and picking one moves the pager to page 1. The evidence action there leads to page 2,
 * while black list goes straight to page 3; the result title and the server's reports or
 * black_list collection are then checked. row finds an entry by its left_text among a list's
 * attached children, and open builds a new activity so the second path also starts from page 0.
 */
package com.zalnera.social.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsViewPager;
import com.zalnera.social.TestServer;
import com.zalnera.social.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.ReportFragmentThree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reporting a user: the reasons come from the server; "report with evidence" leads to the submit
 * page, whose report (with the chosen reason) reaches the server and ends on the result page;
 * "black list" sends the user to the black list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Returns null while the list is not inflated or no attached row matches, so it can be polled.
     * Only rows currently bound as children are searched.
     */
    private static View row(View page, int listId, String title) {
        RecyclerView list = page.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.left_text)).getText().toString())) return child;
        }
        return null;
    }

    private ReportActivity open() throws Exception {
        // The user id goes in as the string "42"; the server record must hold it as the number 42.
        Intent intent = new Intent().putExtra("userid", "42");
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void reportWithEvidenceReachesTheServerAndBlackListToo() throws Exception {
        ReportActivity activity = open();
        View root = activity.findViewById(android.R.id.content);
        WitsViewPager pager = activity.findViewById(R.id.vp);
        TestServer.waitFor(root, () -> row(root, R.id.reportRecyclerView, "骚扰或辱骂") != null);
        assertTrue(row(root, R.id.reportRecyclerView, "发布广告") != null);

        row(root, R.id.reportRecyclerView, "骚扰或辱骂").performClick();
        TestServer.waitFor(root, () -> row(root, R.id.reportRecyclerView_two, "举报并提交证据") != null);
        // Picking a reason moves the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());

        row(root, R.id.reportRecyclerView_two, "举报并提交证据").performClick();
        TestServer.waitFor(root, () -> pager.getCurrentItem() == 2 && root.findViewById(R.id.report_three_submit_button) != null);
        // an evidence image, picked from the gallery, goes with the report
        File picture = new File(activity.getCacheDir(), "evidence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The picked path is delivered straight to every ReportFragmentThree, with request code
        // 10607 and the extra_string_array_list extra, instead of a gallery round trip.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof ReportFragmentThree) page.onActivityResult(10607, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        }
        root.findViewById(R.id.report_three_submit_button).performClick();
        // Submitting must move the pager to page 3 and show the submitted title.
        TestServer.waitFor(root, () -> pager.getCurrentItem() == 3 && root.findViewById(R.id.report_four_title) != null);
        assertEquals("已提交", ((TextView) root.findViewById(R.id.report_four_title)).getText().toString());
        String reports = server.collection("reports").replaceAll("\\s", "");
        assertTrue(reports, reports.contains("\"resource_id\":42") && reports.contains("\"resource_type\":\"user\""));
        // the reason the user chose goes with it
        assertTrue(reports, reports.contains("\"item_id\":1,\"type\":\"review\",\"content\":\"骚扰或辱骂\""));
        // The images array must hold exactly one non-empty string, so one uploaded image went with
        // the report.
        assertTrue(reports, reports.matches(".*\"images\":\\[\"[^\"]+\"\\].*"));

        // the other way: the black list
        ReportActivity second = open();
        // A new activity starts again from the reason list. Choosing black list skips the evidence
        // page and goes straight to page 3.
        View root2 = second.findViewById(android.R.id.content);
        WitsViewPager pager2 = second.findViewById(R.id.vp);
        TestServer.waitFor(root2, () -> row(root2, R.id.reportRecyclerView, "骚扰或辱骂") != null);
        row(root2, R.id.reportRecyclerView, "骚扰或辱骂").performClick();
        TestServer.waitFor(root2, () -> row(root2, R.id.reportRecyclerView_two, "加入黑名单") != null);
        row(root2, R.id.reportRecyclerView_two, "加入黑名单").performClick();
        TestServer.waitFor(root2, () -> pager2.getCurrentItem() == 3 && root2.findViewById(R.id.report_four_title) != null);
        assertEquals("已加入黑名单", ((TextView) root2.findViewById(R.id.report_four_title)).getText().toString());
        String blackList = server.collection("black_list").replaceAll("\\s", "");
        // The black_list collection must hold target_user_id 42 with black set to true.
        assertTrue(blackList, blackList.contains("\"target_user_id\":42") && blackList.contains("\"black\":true"));
    }
}
