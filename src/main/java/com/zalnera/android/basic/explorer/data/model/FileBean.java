package com.zalnera.android.basic.explorer.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A file on the device found by the file picker (from MediaStore): id, path, title, size in bytes,
 * formatted modification date, the picker's type tab and the MIME type. Two beans are equal when
 * they have the same id and path.
 */
public class FileBean implements Parcelable {

    private int fileId;
    private String filePath;
    private String title;
    private long size;
    private String dateModify;
    private String type;
    private String mimeType;

    public FileBean() {
    }

    protected FileBean(Parcel in) {
        fileId = in.readInt();
        filePath = in.readString();
        title = in.readString();
        size = in.readLong();
        dateModify = in.readString();
        type = in.readString();
        mimeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileId);
        dest.writeString(filePath);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeString(dateModify);
        dest.writeString(type);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDateModify() {
        return dateModify;
    }

    public void setDateModify(String dateModify) {
        this.dateModify = dateModify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileBean)) return false;
        FileBean other = (FileBean) o;
        return fileId == other.fileId && Objects.equals(filePath, other.filePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileId, filePath);
    }
}
