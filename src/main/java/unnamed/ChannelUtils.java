package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel that the packer wrote into the APK, as an empty entry
 * "META-INF/channel_NAME".
 */
public class ChannelUtils {

    private static final String PREFIX = "META-INF/channel_";

    public static String getChannel(Context context, String defaultChannel) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return defaultChannel;
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            // no readable APK: the default channel
        }
        return defaultChannel;
    }
}
