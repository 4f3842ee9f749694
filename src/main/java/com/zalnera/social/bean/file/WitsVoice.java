/*
 * Extends WitsFile with a duration so a recording can travel through Android Parcels and be turned
 * into a FileData of type "voice". The Parcel holds the WitsFile part followed by the duration
 * long.
 */
package com.zalnera.social.bean.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.post.FileDataExtras;

import unnamed.FileUtils;

public class WitsVoice extends WitsFile implements Parcelable {
    public long duration;

    /**
     * Always labels the file "mp3" whatever filePath holds, stores the duration in the extras, and
     * sets filesize from the file at filePath.
     */
    public FileData transform() {
        FileData file = new FileData();
        file.file_type = "voice";
        file.file_ext = "mp3";
        file.file_id = key;
        file.extras = new FileDataExtras(duration);
        file.extras.filesize = FileUtils.getSize(filePath);
        return file;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first; the Parcel constructor reads duration only after super(in)
        // has consumed the same prefix.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.duration);
    }

    public WitsVoice() {
    }

    protected WitsVoice(Parcel in) {
        super(in);
        this.duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WitsVoice> CREATOR = new Parcelable.Creator<WitsVoice>() {
        @Override
        public WitsVoice createFromParcel(Parcel source) {
            return new WitsVoice(source);
        }

        @Override
        public WitsVoice[] newArray(int size) {
            return new WitsVoice[size];
        }
    };
}
