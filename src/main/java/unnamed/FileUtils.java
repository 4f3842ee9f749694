/*
 * Static helpers for the app's files: folders under the internal files folder, the recording
 * folder, reading and writing UTF-8 text, copying, recursive deletion and size, and byte counts as
 * text. The folder methods call mkdirs and ignore its result, so an existing folder is fine.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Files of the app (option file, recordings, cache), sizes and size texts ("0.00B", "1.50MB").
 */
public class FileUtils {

    /** Makes the app's folders. */
    public static void init(Context context) {
        // getRecordDir is called for its side effect of making the recording folder.
        new File(context.getFilesDir(), "app").mkdirs();
        getRecordDir(context);
    }

    /** dir/name under the app's files folder; the folder is made if missing. */
    public static String getFilePath(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }

    /** The folder for voice recordings. */
    public static String getRecordDir(Context context) {
        File dir = context.getExternalFilesDir("record");
        // getExternalFilesDir gives null when shared storage is not available, and the folder then
        // goes under internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "record");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static void createDirs(String dir, String fileName) {
        new File(dir).mkdirs();
    }

    public static File createFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            file.getParentFile().mkdirs();
            // An existing file is left as it is, and the File is returned whether or not it was
            // created.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean deleteFile(String dir, String fileName) {
        return new File(dir, fileName).delete();
    }

    /** Deletes what path holds, and path itself if deleteSelf. */
    public static boolean deleteFiles(String path, boolean deleteSelf) {
        return delete(new File(path), deleteSelf);
    }

    /**
     * Children are deleted first, since a folder can be deleted only when empty. A false from any
     * deletion makes the result false, but the rest are still tried, and with deleteSelf false a
     * folder is emptied and kept.
     */
    private static boolean delete(File file, boolean deleteSelf) {
        boolean ok = true;
        // listFiles gives null for a plain file or a missing path, so only the file itself is
        // considered.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= delete(child, true);
            }
        }
        if (deleteSelf && file.exists()) {
            ok &= file.delete();
        }
        return ok;
    }

    /** The text of a file, or null if it cannot be read. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length when the file is opened; the loop stops at an
            // early end of file and decodes only the bytes read.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so the content replaces it.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copy(File src, File dst) throws IOException {
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and with a non-empty buffer it never
            // returns 0 before that.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        copy(src, dst);
    }

    /** The extension of a path without the dot ("a/b.jpg" gives "jpg"), or "" if none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last name part is searched, so a dot in a folder name is ignored and "a.b/c"
        // gives "". A name starting with a dot, such as ".nomedia", gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static long getSize(String path) {
        // File.length gives 0 for a missing file.
        return path == null ? 0 : new File(path).length();
    }

    public static long getFileSize(String path) {
        return getSize(path);
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** A byte count in B, KB, MB, GB or TB (steps of 1024) with the given decimals, e.g. "1.50MB". */
    public static String formatSize(long size, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = Math.max(size, 0);
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1572864 gives 1536 and
        // then 1.5, so "1.50MB", while 2048 TB stays "2048.00TB". Negative sizes count as 0.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%." + decimals + "f", value) + units[unit];
    }

    /** Two decimals, e.g. "0.00B", "1.50MB". */
    public static String formatSize(long size) {
        return formatSize(size, 2);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }
}
