package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File helpers over the app's own storage.
 */
public class FileUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Path of a file in the folder dirName of the app's files directory; the folder is created.
     */
    public static String getFilePath(Context context, String dirName, String fileName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * The whole file as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's content with the text (UTF-8); returns false when it cannot be written.
     */
    public static boolean writeFile(String filePath, String content) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(content == null ? new byte[0] : content.getBytes(UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
