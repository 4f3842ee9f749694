/*
 * Holds one image reference as strings and tells which kind it is. The checks run again on every
 * call, so an image whose file is deleted later becomes unknown.
 */
package com.zalnera.android.third.share.core.shareparam;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * An image to share: a network URL, a local file, or both once a network image is downloaded.
 */
public class ShareImage implements Serializable {

    private String netImageUrl;
    private String localPath;

    public ShareImage(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    public ShareImage(File file) {
        // A null file leaves localPath null, which isLocalImage treats as absent.
        this.localPath = file == null ? null : file.getAbsolutePath();
    }

    public boolean isNetImage() {
        return !TextUtils.isEmpty(netImageUrl)
                && (netImageUrl.startsWith("http://") || netImageUrl.startsWith("https://"));
    }

    public boolean isLocalImage() {
        // Checks the file system on every call.
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    /**
     * Neither a network URL nor an existing file (an empty or malformed address).
     */
    public boolean isUnknowImage() {
        return !isNetImage() && !isLocalImage();
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * netImageUrl is kept, so a downloaded image counts as both net and local.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
