/*
 * Only gzip throws a checked exception, and hash turns a missing MD5 algorithm into an
 * IllegalStateException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

/**
 * Small helpers of the analytics code: session expiry, day checks, hashes and gzip.
 */
public class CommonUtils {

    /** A session ends after 30 minutes without events. */
    private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    public static boolean isExpired(long lastTime, long now) {
        // The comparison is strictly greater: a gap of exactly 1,800,000 ms keeps the session, and
        // a gap of 1,800,001 ms ends it.
        return now - lastTime > SESSION_TIMEOUT;
    }

    public static boolean isSameDay(Date a, Date b) {
        // Both calendars use the default time zone, so whether two instants fall on one day
        // depends on the device's zone. Comparing the year as well keeps day 5 of two different
        // years apart.
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** The MD5 of the text, as hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a Byte unsigned with two digits, so -1 becomes "ff" and 10 becomes
                // "0a"; the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Names one page object: its class and identity. */
    public static String getHashName(Object page) {
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    public static byte[] gzip(String text, Charset charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(charset));
        }
        // Closing the stream at the end of the try block writes the gzip trailer, so the bytes are
        // read only after it; bytes read inside the block would be an incomplete archive.
        return bytes.toByteArray();
    }
}
