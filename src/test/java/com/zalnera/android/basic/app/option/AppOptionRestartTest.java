package com.zalnera.android.basic.app.option;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The URL flag and local URL are kept in option.json and read back on the next launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppOptionRestartTest {

    @Test
    public void urlFlagAndLocalUrlSurviveRestart() {
        Application app = RuntimeEnvironment.getApplication();
        AppOptionManager.recordLaunch(app, "Wits");

        AppOption option = AppOptionManager.loadOption(app);
        option.setUrlFlag(AppOption.URL_TYPE_LOCAL);
        option.setLocalUrl("http://localhost:8080/");
        AppOptionManager.saveOption(app, option);

        // next launch: counted again, then read anew from the file
        AppOptionManager.recordLaunch(app, "Wits");
        AppOption reloaded = AppOptionManager.loadOption(app);

        assertEquals(2, reloaded.getTotal());
        assertEquals(AppOption.URL_TYPE_LOCAL, reloaded.getUrlFlag());
        assertEquals("http://localhost:8080/", reloaded.getLocalUrl());
    }
}
