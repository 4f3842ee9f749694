package com.zalnera.android.basic.explorer.file;

/**
 * Request codes of the pickers' results.
 */
public final class RequestCodes {
    /** FilePicker's result. */
    public static final int PICK_FILE = 10131;

    private RequestCodes() {
    }
}
