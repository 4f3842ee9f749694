/*
 * Adds a file name and size to WitsFile so a picked document can be sent through Android Parcels
 * and turned into a FileData payload of type "file". Parcel writes and reads handle the WitsFile
 * part first, then filesize, then filename.
 */
package com.zalnera.social.bean.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.post.FileDataExtras;

public class WitsDocument extends WitsFile implements Parcelable {
    public long   filesize;
    public String filename;

    /**
     * Builds a fresh FileData on each call: the extension comes from suffix(), the id from the
     * inherited key, and the name and size are wrapped in FileDataExtras.
     */
    public FileData transform() {
        FileData file = new FileData();
        file.file_type = "file";
        file.file_ext = suffix();
        file.file_id = key;
        file.extras = new FileDataExtras(filename, filesize);
        return file;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must be written before this class's own and read back in the same
        // order by the Parcel constructor, or every later value is read from the wrong position.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.filesize);
        dest.writeString(this.filename);
    }

    public WitsDocument() {
    }

    protected WitsDocument(Parcel in) {
        super(in);
        this.filesize = in.readLong();
        this.filename = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<WitsDocument> CREATOR = new Parcelable.Creator<WitsDocument>() {
        @Override
        public WitsDocument createFromParcel(Parcel source) {
            return new WitsDocument(source);
        }

        @Override
        public WitsDocument[] newArray(int size) {
            return new WitsDocument[size];
        }
    };
}
