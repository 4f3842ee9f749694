/*
 * Carries a file's token, key, original path, optional replacement path and URL as a Parcelable
 * bean. realPath and suffix both prefer newPath whenever it is non-empty. The five strings cross a
 * Parcel in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.zalnera.android.basic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.FileUtils;

public class WitsFile implements Parcelable {

    /**
     * qiniu token
     */
    public String token;
    public String key;
    public String filePath;
    public String newPath;
    public String url;

    public WitsFile() {
    }

    public String realPath() {
        return TextUtils.isEmpty(newPath) ? filePath : newPath;
    }

    public String suffix() {
        try {
            // Removes each dot from the extension that FileUtils.getExtension returns. If that
            // call throws, the stack trace is printed and "file" is returned instead.
            return FileUtils.getExtension(TextUtils.isEmpty(newPath) ? filePath : newPath).replace(".", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "file";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.key);
        dest.writeString(this.filePath);
        dest.writeString(this.newPath);
        dest.writeString(this.url);
    }

    protected WitsFile(Parcel in) {
        this.token = in.readString();
        this.key = in.readString();
        this.filePath = in.readString();
        this.newPath = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<WitsFile> CREATOR = new Parcelable.Creator<WitsFile>() {
        @Override
        public WitsFile createFromParcel(Parcel source) {
            return new WitsFile(source);
        }

        @Override
        public WitsFile[] newArray(int size) {
            return new WitsFile[size];
        }
    };
}
