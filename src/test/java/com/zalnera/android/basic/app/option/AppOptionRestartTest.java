/*
 * Checks that AppOptionManager keeps both the launch count and the debug panel's server choice
 * across launches. recordLaunch is called once per simulated launch, and the panel's saveSettings
 * writes the checked local URL. loadOption then reads the stored option back from the file, not
 * from the panel. The total of 2 comes from the two recordLaunch calls.
 */
package com.zalnera.android.basic.app.option;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalnera.social.R;
import com.zalnera.social.app.WitsDebugView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The local server chosen in the debug panel is kept in option.json and read back on the next
 * launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppOptionRestartTest {

    @Test
    public void urlFlagAndLocalUrlSurviveRestart() {
        Application app = RuntimeEnvironment.getApplication();
        AppOptionManager.recordLaunch(app, "Wits");

        // The panel inflates themed views, so it gets a theme wrapper around the application
        // context.
        WitsDebugView panel = new WitsDebugView(new ContextThemeWrapper(app, R.style.WitsTheme));
        ((EditText) panel.findViewById(R.id.edit_command)).setText("wits");
        ((CheckBox) panel.findViewById(R.id.checkbox_local)).setChecked(true);
        ((EditText) panel.findViewById(R.id.edit_local_baseurl)).setText("http://localhost:8080/");
        // Saves what the fields and the checkbox hold at this moment, so they are all filled
        // first.
        panel.saveSettings();

        // next launch: counted again, then read anew from the file
        AppOptionManager.recordLaunch(app, "Wits");
        AppOption reloaded = AppOptionManager.loadOption(app);

        assertEquals(2, reloaded.getTotal());
        assertEquals(AppOption.URL_TYPE_LOCAL, reloaded.getUrlFlag());
        assertEquals("http://localhost:8080/", reloaded.getLocalUrl());
    }
}
