/*
 * Nests three Parcelable levels: a report holds items, and each item holds subitems. Each
 * writeToParcel writes its list with writeTypedList. The matching constructor reads it back with
 * createTypedArrayList and the element's CREATOR, so the whole tree is parcelled level by level.
 * Every level has to read its fields in the order it wrote them, or the levels below it will be
 * misread.
 */
package com.zalnera.social.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons: top-level items, each with the subitems the user picks from (a subitem's
 * type tells what happens next). Parcelable: handed to the report pages as their "data" argument.
 */
public class SusReport implements Parcelable {
    /**
     * null after the no-arg constructor. writeTypedList marks a null list and createTypedArrayList
     * turns that mark back into null.
     */
    public List<ItemsBean> items;

    public SusReport() {
    }

    protected SusReport(Parcel in) {
        items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel, without its class name, so the
        // reader must know the element type.
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SusReport> CREATOR = new Creator<SusReport>() {
        @Override
        public SusReport createFromParcel(Parcel in) {
            return new SusReport(in);
        }

        @Override
        public SusReport[] newArray(int size) {
            return new SusReport[size];
        }
    };

    /**
     * A top-level reason: its id, its title and the subitems shown under it.
     */
    public static class ItemsBean implements Parcelable {
        public int id;
        public String title;
        /**
         * Starts empty for the no-arg constructor, but the Parcel constructor replaces it, with
         * null if null was written.
         */
        public List<SubitemsBean> subitems = new ArrayList<>();

        public ItemsBean() {
        }

        protected ItemsBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            // Must come after id and title, matching the write order.
            subitems = in.createTypedArrayList(SubitemsBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeTypedList(subitems);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }

    /**
     * One choice the user picks; both fields are strings and are parcelled unchanged.
     */
    public static class SubitemsBean implements Parcelable {
        public String title;
        public String type;

        public SubitemsBean() {
        }

        /**
         * Reads title before type, matching writeToParcel.
         */
        protected SubitemsBean(Parcel in) {
            title = in.readString();
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SubitemsBean> CREATOR = new Creator<SubitemsBean>() {
            @Override
            public SubitemsBean createFromParcel(Parcel in) {
                return new SubitemsBean(in);
            }

            @Override
            public SubitemsBean[] newArray(int size) {
                return new SubitemsBean[size];
            }
        };
    }
}
