/*
 * Opens the installed APK as a zip and returns the suffix of the first entry that starts with
 * META-INF/channel_ and has more characters after it. It falls back to the given default when
 * there is no such entry or the APK cannot be read. The zip is closed in every case, including the
 * early return inside the loop.
 */
package unnamed;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel that the packer wrote into the installed APK, as an empty entry
 * META-INF/channel_NAME; without one the given default is returned.
 */
public class ChannelUtils {
    private static final String CHANNEL_ENTRY = "META-INF/channel_";

    public static String getChannel(Context context, String defaultChannel) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips a bare "META-INF/channel_" entry, which would give an
                // empty channel; an entry "META-INF/channel_abc" gives "abc".
                if (name.startsWith(CHANNEL_ENTRY) && name.length() > CHANNEL_ENTRY.length()) {
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (Exception e) {
            // no readable APK: the default channel
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
        return defaultChannel;
    }
}
