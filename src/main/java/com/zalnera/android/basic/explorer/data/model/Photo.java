package com.zalnera.android.basic.explorer.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A picked image: its file path, and whether it is to be sent at original size. Equal by path.
 */
public class Photo implements Parcelable {

    private String path;
    private boolean useOriginal;

    public Photo(String path) {
        this.path = path;
    }

    protected Photo(Parcel in) {
        path = in.readString();
        useOriginal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (useOriginal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getPath() {
        return path;
    }

    public boolean isUseOriginal() {
        return useOriginal;
    }

    public void setUseOriginal(boolean useOriginal) {
        this.useOriginal = useOriginal;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && Objects.equals(path, ((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
