/*
 * Starts FilePickActivity for a result under REQUEST_CODE, either in single mode or in multiple
 * mode with a cap. The chosen files come back as a parcelable list in the result extra "data".
 */
package com.zalnera.android.basic.explorer.file;

import android.app.Activity;
import android.content.Intent;

public class FilePicker {

    /**
     * onActivityResult in the calling activity receives the result under this request code.
     */
    public static int REQUEST_CODE = 10131;
    public static String EXTRA_MULTIPLE_PICK = "extra_multiple_pick";
    /**
     * FilePickActivity reads this with 9 as the default, which is what startPick ends up with.
     */
    public static String EXTRA_MAX_SIZE = "extra_max_size";
    public FilePicker() {
    }

    public static void startPick(Activity activity){
        Intent intent = new Intent(activity,FilePickActivity.class);
        intent.putExtra(EXTRA_MULTIPLE_PICK,false);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * With maxSize 0 or less, addFile rejects every file, so the finish action only shows the
     * empty-selection toast.
     */
    public static void startMultiplePick(Activity activity,int maxSize){
        Intent intent = new Intent(activity,FilePickActivity.class);
        intent.putExtra(EXTRA_MAX_SIZE,maxSize);
        intent.putExtra(EXTRA_MULTIPLE_PICK,true);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

}
