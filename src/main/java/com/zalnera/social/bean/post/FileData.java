/*
 * Describes one uploaded file for request bodies: its id, type, extension, token, path, and size
 * or media extras. It travels between components as a Parcelable, and writeToParcel and the Parcel
 * constructor share one fixed field order. transform turns a WitsFile into a FileData, handing
 * voice, image and document files to the subtype's own transform.
 */
package com.zalnera.social.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.social.bean.file.WitsDocument;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.bean.file.WitsVoice;

public class FileData implements Parcelable {
    public FileDataExtras extras;
    public String file_ext;
    public String file_id;
    public String file_type;
    public String file_path;
    public String file_token;

    public FileDataExtras getExtras() {
        return extras;
    }

    /**
     * Lowercases the extension on each read, so a stored JPG reads as jpg. It throws
     * NullPointerException when file_ext is null.
     */
    public String getFile_ext() {
        return file_ext.toLowerCase();
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_type() {
        return file_type;
    }
    public String getFile_token() {
        return file_token;
    }

    public boolean isPhoto() {
        // Switches on the raw file_ext, not getFile_ext, so the match is case-sensitive and a null
        // extension throws NullPointerException. Only gif, jpg, png and raw count as photos.
        switch (file_ext) {
            case WitsFileExt.GIF:
            case WitsFileExt.JPG:
            case WitsFileExt.PNG:
            case WitsFileExt.RAW:
                return true;

            default:
                return false;
        }
    }

    public boolean isPDF() {
        // Compares the lowercased extension, so both PDF and pdf match.
        return WitsFileExt.PDF.equals(getFile_ext());
    }

    public void setFile_id(String file_id){
        this.file_id = file_id;
    }

    public void setFile_type(String file_type){
        this.file_type = file_type;
    }
    public void setFile_token(String file_token){
        this.file_token = file_token;
    }

    public void setFile_ext(String file_ext){
        this.file_ext = file_ext;
    }

    public void setExtras(FileDataExtras extras){
        this.extras = extras;
    }

    public FileData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Extras go first as a nested Parcelable, followed by five strings, and the Parcel
        // constructor must read them in this exact order.
        dest.writeParcelable(this.extras, flags);
        dest.writeString(this.file_ext);
        dest.writeString(this.file_id);
        dest.writeString(this.file_type);
        dest.writeString(this.file_token);
        dest.writeString(this.file_path);
    }

    protected FileData(Parcel in) {
        this.extras = in.readParcelable(FileDataExtras.class.getClassLoader());
        this.file_ext = in.readString();
        this.file_id = in.readString();
        this.file_type = in.readString();
        this.file_token = in.readString();
        this.file_path = in.readString();
    }

    public static final Creator<FileData> CREATOR = new Creator<FileData>() {
        @Override
        public FileData createFromParcel(Parcel source) {
            return new FileData(source);
        }

        @Override
        public FileData[] newArray(int size) {
            return new FileData[size];
        }
    };

    public static FileData transform(WitsFile witsFile) {
        // For a plain WitsFile the result holds only the key as file_id and the type file, while
        // ext, token and extras stay null. Voice, image and document files replace the whole
        // object with their own transform result, which discards these two assignments.
        FileData fileData = new FileData();
        fileData.file_id = witsFile.key;
        fileData.file_type = WitsFileType.FILE;

        if(witsFile instanceof WitsVoice) {
            fileData = ((WitsVoice) witsFile).transform();
        } else if (witsFile instanceof WitsImageInfo) {
            fileData = ((WitsImageInfo) witsFile).transform();
        } else if (witsFile instanceof WitsDocument) {
            fileData = ((WitsDocument) witsFile).transform();
        }

        return fileData;
    }
}
