/*
 * Extends WitsFile with image dimensions and flags, carries them through Android Parcels, and
 * converts the image into a FileData of type "image". Parcelling writes the WitsFile part, then
 * useOriginal, width, height, isGif and sortAt. The Parcel constructor reads them back in that
 * exact order.
 */
package com.zalnera.social.bean.file;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.post.FileDataExtras;

import unnamed.FileUtils;

public class WitsImageInfo extends WitsFile implements Parcelable {
    public boolean useOriginal;
    public int width;
    public int height;
    public boolean isGif;
    public int sortAt;

    public FileData transform() {
        FileData file = new FileData();
        file.file_type = "image";
        // isGif wins and gives "gif". Otherwise a filePath ending in "raw" gives "raw", and
        // anything else, such as "a.png", gives "jpg". When isGif is false, a null filePath throws
        // NullPointerException here.
        file.file_ext = isGif ? "gif" : (filePath.endsWith("raw") ? "raw" : "jpg");
        file.file_id = key;
        file.extras = new FileDataExtras(width, height);
        // Size is measured on newPath when it is non-empty, falling back to filePath otherwise.
        file.extras.filesize = FileUtils.getSize(TextUtils.isEmpty(newPath) ? filePath : newPath);
        return file;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans go out as a byte of 1 or 0 and are read back as true for any non-zero byte.
        dest.writeByte(this.useOriginal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.isGif ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortAt);
    }

    public WitsImageInfo() {
    }

    protected WitsImageInfo(Parcel in) {
        super(in);
        this.useOriginal = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.isGif = in.readByte() != 0;
        this.sortAt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WitsImageInfo> CREATOR = new Parcelable.Creator<WitsImageInfo>() {
        @Override
        public WitsImageInfo createFromParcel(Parcel source) {
            return new WitsImageInfo(source);
        }

        @Override
        public WitsImageInfo[] newArray(int size) {
            return new WitsImageInfo[size];
        }
    };
}
