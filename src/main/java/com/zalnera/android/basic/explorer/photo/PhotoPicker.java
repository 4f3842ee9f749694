/*
 * Builds the intent that starts PhotoPickActivity, then launches it for a result from a fragment
 * or an activity. Most Builder setters write one extra straight into the intent. mode, crop and
 * requestCode also keep state in fields that start reads, and start reads the mode back from the
 * intent. Setters chain and may come in any order before start; since putExtra replaces a key, the
 * last call that writes an extra wins. start chooses the request code: a single-mode pick with
 * crop on gets CROP_REQUEST_CODE, unless mode(MODE_IMAGE) was set; every other pick gets the
 * builder's request code.
 */
package com.zalnera.android.basic.explorer.photo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the photo picker (PhotoPickActivity) for a result. The picked photos come back under
 * REQUEST_CODE as "extra_string_array_list" (paths) and "extra_parcelable_array_list" (Photo, with
 * the original-size choice); a single photo picked with crop on comes back cropped under
 * CROP_REQUEST_CODE as "extra_corp_path" (and as the list's path), or in MODE_IMAGE under REQUEST_CODE.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 10607;
    public static final int CROP_REQUEST_CODE = 10011;

    public static final int MODE_SINGLE = PhotoPickMode.SINGLE;
    public static final int MODE_MULTIPLE = PhotoPickMode.MULTIPLE;
    /** One photo, as MODE_SINGLE, answered in the list form (its callers read no crop path). */
    public static final int MODE_IMAGE = 3;

    public static final String EXTRA_STRING_ARRAY_LIST = "extra_string_array_list";
    public static final String EXTRA_PARCELABLE_ARRAY_LIST = "extra_parcelable_array_list";
    public static final String EXTRA_CROP_PATH = "extra_corp_path";

    /**
     * These keys are package-private, so callers outside this package set them only through the
     * Builder methods below.
     */
    static final String EXTRA_TITLE = "picker_title";
    static final String EXTRA_MODE = "picker_mode";
    static final String EXTRA_MAX_COUNT = "picker_max_count";
    static final String EXTRA_MIN_COUNT = "picker_min_count";
    static final String EXTRA_SHOW_CAMERA = "picker_show_camera";
    static final String EXTRA_SHOW_GIF = "picker_show_gif";
    static final String EXTRA_ORIGINAL = "picker_original";
    static final String EXTRA_CROP = "picker_crop";
    static final String EXTRA_CROP_MODE = "picker_crop_mode";
    static final String EXTRA_THEME_COLOR = "picker_theme_color";

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final Intent intent;
        /**
         * start uses this code for every pick except a single crop pick, which gets
         * CROP_REQUEST_CODE.
         */
        private int requestCode = REQUEST_CODE;
        /**
         * crop mirrors the EXTRA_CROP extra. answerAsList is true only while the last mode call
         * was mode(MODE_IMAGE).
         */
        private boolean crop;
        private boolean answerAsList;

        public Builder(Activity activity) {
            this(activity, null);
        }

        public Builder(Fragment fragment) {
            // The fragment's activity is the intent's context. The fragment itself launches the
            // picker, because start prefers it when it is set.
            this(fragment.getActivity(), fragment);
        }

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
            this.intent = new Intent(activity, PhotoPickActivity.class);
            // The defaults are single mode and at most 9 photos, and they stay until mode,
            // multiSelect or maxCount overwrite these extras.
            intent.putExtra(EXTRA_MODE, MODE_SINGLE);
            intent.putExtra(EXTRA_MAX_COUNT, 9);
        }

        public Builder title(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public Builder mode(int mode) {
            // MODE_IMAGE is never sent to the picker. For example, mode(3) puts 1 (MODE_SINGLE)
            // and sets answerAsList, so start keeps requestCode even with crop on.
            answerAsList = mode == MODE_IMAGE;
            intent.putExtra(EXTRA_MODE, answerAsList ? MODE_SINGLE : mode);
            return this;
        }

        public Builder multiSelect(boolean multiple) {
            // This writes the same extra as mode, but it leaves answerAsList as the last mode call
            // set it.
            intent.putExtra(EXTRA_MODE, multiple ? MODE_MULTIPLE : MODE_SINGLE);
            return this;
        }

        public Builder maxCount(int maxCount) {
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            return this;
        }

        public Builder minCount(int minCount) {
            intent.putExtra(EXTRA_MIN_COUNT, minCount);
            return this;
        }

        public Builder showCamera(boolean showCamera) {
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public Builder showGif(boolean showGif) {
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /** Offers "原图" (send at original size). */
        public Builder original(boolean original) {
            intent.putExtra(EXTRA_ORIGINAL, original);
            return this;
        }

        /** A single pick is cropped (to a square, or 16:9 with cropMode 2). */
        public Builder crop(boolean crop) {
            this.crop = crop;
            intent.putExtra(EXTRA_CROP, crop);
            return this;
        }

        public Builder circleCrop(boolean circleCrop) {
            // This can only turn crop on. For example, crop(true).circleCrop(false) stays true,
            // and no separate circle extra is written.
            return crop(crop || circleCrop);
        }

        public Builder cropMode(int cropMode) {
            intent.putExtra(EXTRA_CROP_MODE, cropMode);
            return this;
        }

        /** Selected photos are previewed in the grid itself. */
        public Builder preview(boolean preview) {
            return this;
        }

        /** The pickers' callers compress what they upload. */
        public Builder compress(boolean compress) {
            return this;
        }

        public Builder themeColor(int colorRes) {
            intent.putExtra(EXTRA_THEME_COLOR, colorRes);
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            // The mode is read back from the intent, so whichever of mode and multiSelect ran last
            // decides it.
            boolean single = intent.getIntExtra(EXTRA_MODE, MODE_SINGLE) == MODE_SINGLE;
            // For example, crop(true) with the default mode gives 10011. The same call after
            // multiSelect(true) or mode(MODE_IMAGE) gives requestCode, which is 10607 unless it
            // was changed.
            int code = crop && single && !answerAsList ? CROP_REQUEST_CODE : requestCode;
            // With a fragment, the result comes back to the fragment's onActivityResult; otherwise
            // it comes back to the activity.
            if (fragment != null) {
                fragment.startActivityForResult(intent, code);
            } else {
                activity.startActivityForResult(intent, code);
            }
        }
    }
}
