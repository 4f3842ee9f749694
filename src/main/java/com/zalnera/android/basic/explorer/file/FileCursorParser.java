/*
 * Turns each remaining row of a MediaStore files cursor into a FileBean, copying id, path, title,
 * modification time, size and MIME type, and stamps every bean with the caller's type string
 * rather than one read from the row.
 */
package com.zalnera.android.basic.explorer.file;

import android.database.Cursor;
import android.provider.MediaStore;

import com.zalnera.android.basic.explorer.data.model.FileBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatter;

public class FileCursorParser {
    public FileCursorParser() {
    }

    /**
     * Reads from the cursor's current position onward, so a fresh cursor positioned before its
     * first row yields every row, and an empty cursor yields an empty list. getColumnIndexOrThrow
     * throws IllegalArgumentException if the query's projection lacks any of the six columns.
     */
    public static List<FileBean> parseFileList(String type, Cursor cursor) {
        List<FileBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            long dataModify = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            String miniType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
            FileBean fileBean = new FileBean();
            fileBean.setFileId(id);
            fileBean.setFilePath(path);
            // the column holds seconds, the formatter takes milliseconds
            fileBean.setDateModify(DateFormatter.formatDateTime(dataModify * 1000));
            fileBean.setTitle(title);
            fileBean.setSize(size);
            // Every bean gets the same type argument, which the adapter later uses to choose the
            // icon.
            fileBean.setType(type);
            fileBean.setMimeType(miniType);
            list.add(fileBean);
        }
        return list;
    }


}
