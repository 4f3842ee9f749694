/*
 * Checks ClickGuard.isFastClick against Robolectric's clock: the first call for a key passes, a
 * repeat within that key's window is refused, each key keeps its own window, and a call exactly
 * one window after the first passes again.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickGuardTest {

    @Test
    public void repeatsWithinTheWindowOfTheirKeyAreDropped() {
        // the login prompt: at most one per 2000 ms
        assertFalse(ClickGuard.isFastClick("errodCode50008", 2000));
        assertTrue(ClickGuard.isFastClick("errodCode50008", 2000));
        // another key has its own window
        assertFalse(ClickGuard.isFastClick("SelfTopicActivity", 1000));

        ShadowSystemClock.advanceBy(Duration.ofMillis(1999));
        // 1999 ms after the first call the window still holds; one more millisecond makes 2000,
        // which passes and starts a new window, so the immediate repeat is refused.
        assertTrue(ClickGuard.isFastClick("errodCode50008", 2000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ClickGuard.isFastClick("errodCode50008", 2000));
        assertTrue(ClickGuard.isFastClick("errodCode50008", 2000));
    }
}
