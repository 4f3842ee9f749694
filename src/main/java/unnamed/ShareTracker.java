/*
 * Sends share, read and error events to TaotieCore, each as a named event with an AdditionalMap of
 * its entity and its parameters.
 */
package unnamed;

import com.qualeno.taotie.AdditionalMap;
import com.qualeno.taotie.TaotieCore;
import com.zalnera.android.third.share.core.SocializeMedia;

/**
 * Share, reading and sign-in error events, sent through the app's analytics (Taotie).
 */
public class ShareTracker {

    /**
     * type and id name what was shared ("topic", "circle", "article"), media where to.
     */
    public static void trackShare(String type, String id, SocializeMedia media) {
        // String.valueOf turns the media into its string form, and turns a null media into the
        // text "null", so the event is still sent.
        TaotieCore.trackEvent("share", new AdditionalMap()
                .entityUrn(type, id)
                .putParam("platform", String.valueOf(media)));
    }

    /**
     * An article read for duration milliseconds, progress being how far it was read.
     */
    public static void trackRead(long duration, Number progress, String articleId) {
        // The duration and the progress go into the event as they are given, with no unit
        // conversion.
        TaotieCore.trackEvent("read", new AdditionalMap()
                .entityUrn("article", articleId)
                .putParam("duration", duration)
                .putParam("progress", progress));
    }

    /**
     * A course content read for readTime milliseconds, progress in percent.
     */
    public static void track(long readTime, Number progress, String contentId) {
        // This is the same "read" event as trackRead; only the entity type differs, "content" here
        // against "article" there.
        TaotieCore.trackEvent("read", new AdditionalMap()
                .entityUrn("content", contentId)
                .putParam("duration", readTime)
                .putParam("progress", progress));
    }

    public static void trackError(String message) {
        TaotieCore.trackEvent("error", new AdditionalMap().putParam("message", message));
    }
}
