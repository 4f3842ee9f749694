/*
 * Builds GalleryActivity directly from an intent holding a JSON list of three image URLs and a
 * start index, under a plain Application so none of the app's start-up runs. It then checks the
 * pager's position and the page counter's text.
 */
package com.zalnera.social.ui.gallery;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.social.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The image viewer opens on the asked picture of the list and counts the pages as they turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryTest {

    @Test
    public void opensOnTheAskedImageAndCountsPages() {
        // The URL list goes in as one JSON string; the files do not exist, since only paging is
        // checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_URL_LIST,
                        JSON.toJSONString(Arrays.asList("file:///none/a.jpg", "file:///none/b.jpg", "file:///none/c.jpg")))
                .putExtra(GalleryActivity.EXTRA_CURRENT_POSITION, 1);
        // setup runs create, start and resume, so the pager and counter exist when read.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView indicator = activity.findViewById(R.id.tv_current);

        // Index 1 is the second image, and the counter is one-based, so it shows 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());

        // The counter follows the page change with no waiting: index 2 shows 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }
}
