/*
 * Carries per-file metadata, with one constructor for each kind: duration for voice, width and
 * height for images, and name and size for documents. Fields a constructor does not set stay 0 or
 * null. The class is both Serializable and Parcelable, and writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.zalnera.social.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FileDataExtras implements Serializable , Parcelable {
    public long duration;
    public String filename;
    public int height;
    public int width;
    public long filesize;

    public FileDataExtras(long duration) {
        this.duration = duration;
    }

    /**
     * The arguments come width first, while the parcel stores height before width.
     */
    public FileDataExtras(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public FileDataExtras(String filename, long filesize) {
        this.filesize = filesize;
        this.filename = filename;
    }

    public FileDataExtras() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is duration, filename, height, width, filesize, and the Parcel constructor
        // reads the same sequence. Swapping the two int reads would silently swap the image
        // dimensions.
        dest.writeLong(this.duration);
        dest.writeString(this.filename);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeLong(this.filesize);
    }

    protected FileDataExtras(Parcel in) {
        this.duration = in.readLong();
        this.filename = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.filesize = in.readLong();
    }

    public static final Parcelable.Creator<FileDataExtras> CREATOR = new Parcelable.Creator<FileDataExtras>() {
        @Override
        public FileDataExtras createFromParcel(Parcel source) {
            return new FileDataExtras(source);
        }

        @Override
        public FileDataExtras[] newArray(int size) {
            return new FileDataExtras[size];
        }
    };
}
