/*
 * Both methods resolve file names against external public directories; getCacheFilePath also
 * creates the Downloads folder when it is missing.
 */
package com.tencent.qcloud.timchat.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where files received in chat are saved: the public Downloads folder.
 */
public class FileUtil {

    /** Whether fileName is already in the public folder of the given type (e.g. DIRECTORY_DOWNLOADS). */
    public static boolean isFileExist(String fileName, String type) {
        // Only existence is checked, so a directory with that name also counts as present.
        return new File(Environment.getExternalStoragePublicDirectory(type), fileName).exists();
    }

    /** The path a received file named fileName is saved at. */
    public static String getCacheFilePath(String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // fileName is joined as given, so a name containing separators points into subfolders.
        return new File(dir, fileName).getAbsolutePath();
    }
}
