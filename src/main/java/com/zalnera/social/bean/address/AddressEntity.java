/*
 * Holds one delivery address (receiver, phone, city, address text, id, default flag) plus a
 * selection flag, and moves it across Android Parcel boundaries. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and the framework rebuilds instances
 * through CREATOR.
 */
package com.zalnera.social.bean.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.android.basic.bean.CommonList;

public class AddressEntity implements Parcelable {
    /**
     * Starts false, and because it is written to the parcel it keeps its value across a round
     * trip.
     */
    public boolean is_selected = false;
    public String address;
    public String city;
    public int id;
    public boolean is_default;
    public String phone_number;
    public String receiver;

    public AddressEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes as one byte, 1 for true and 0 for false; the constructor maps any
        // non-zero byte back to true.
        dest.writeByte(this.is_selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeInt(this.id);
        dest.writeByte(this.is_default ? (byte) 1 : (byte) 0);
        dest.writeString(this.phone_number);
        dest.writeString(this.receiver);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: byte, string, string, int, byte, string,
     * string. Reordering either side shifts every later value, for example id would be read from
     * bytes meant for a string.
     */
    protected AddressEntity(Parcel in) {
        this.is_selected = in.readByte() != 0;
        this.address = in.readString();
        this.city = in.readString();
        this.id = in.readInt();
        this.is_default = in.readByte() != 0;
        this.phone_number = in.readString();
        this.receiver = in.readString();
    }

    /**
     * The framework looks up this static field to rebuild instances; newArray sizes typed arrays
     * when lists of addresses are read.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel source) {
            return new AddressEntity(source);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };

    /**
     * Typed CommonList of addresses that also declares itself Parcelable, with its own CREATOR.
     */
    public static class AddressListEntity extends CommonList<AddressEntity> implements Parcelable {


        public AddressListEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected AddressListEntity(Parcel in) {
        }

        public static final Creator<AddressListEntity> CREATOR = new Creator<AddressListEntity>() {
            @Override
            public AddressListEntity createFromParcel(Parcel source) {
                return new AddressListEntity(source);
            }

            @Override
            public AddressListEntity[] newArray(int size) {
                return new AddressListEntity[size];
            }
        };
    }
}
