/*
 * Queries MediaStore for the files of one picker type through a CursorLoader started by the
 * activity's LoaderManager. mimeTypes maps the type to MIME types. load builds one "=?" test per
 * MIME type joined with OR and passes the types as selection arguments, and onLoadFinished parses
 * the cursor with FileCursorParser. The loader id keeps separate queries apart.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zalnera.android.basic.explorer.data.model.FileBean;
import com.zalnera.android.basic.explorer.file.FileCursorParser;

import java.util.List;

/**
 * Loads the device's files of one picker type (pdf, doc, xls, ppt, txt, mp3) from MediaStore,
 * newest first, in the background, and hands them to the callback on the main thread.
 */
public final class FileLoader {

    public interface Callback {
        void onFilesLoaded(List<FileBean> fileBeans);
    }

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE};

    private FileLoader() {
    }

    /**
     * Any other type is used as a MIME type itself, so "image/png" matches only that type.
     */
    static String[] mimeTypes(String type) {
        switch (type) {
            case "pdf":
                return new String[]{"application/pdf"};
            case "doc":
                return new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
            case "xls":
                return new String[]{"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
            case "ppt":
                return new String[]{"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
            case "txt":
                return new String[]{"text/plain"};
            case "mp3":
                return new String[]{"audio/mpeg"};
            default:
                return new String[]{type};
        }
    }

    public static void load(final FragmentActivity activity, int id, Bundle args, final String type, final Callback callback) {
        final String[] mimes = mimeTypes(type);
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < mimes.length; i++) {
            // For "doc" this gives "mime_type=? OR mime_type=?", with the two Word types as
            // arguments in placeholder order.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.MIME_TYPE).append("=?");
        }
        final String where = selection.toString();
        // restartLoader drops any earlier loader with this id and runs the new query, so a second
        // call with another type does not deliver the old results.
        LoaderManager.getInstance(activity).restartLoader(id, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
                return new CursorLoader(activity, MediaStore.Files.getContentUri("external"), PROJECTION, where, mimes,
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // The loader owns the cursor and closes it, so it is not closed here.
                if (cursor == null || cursor.isClosed()) return;
                // A loader can deliver the same cursor again with its position moved by an earlier
                // parse; rewinding to before the first row lets the parser start from the top.
                cursor.moveToPosition(-1);
                callback.onFilesLoaded(FileCursorParser.parseFileList(type, cursor));
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }
}
