/*
 * Holds the home page header configuration: per-platform active flags, two version strings and a
 * list of header items, each with a category, image, title and url. It can be sent through a
 * Parcel, where writeToParcel and the Parcel constructor must handle fields in the same order:
 * active, max_version, mini_version, items. The two nested types follow the same pattern, each
 * writing and reading its own fields in a fixed order and exposing a CREATOR that rebuilds it.
 */
package com.zalnera.social.ui.circle.homepage.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：首页头部配置文件
 */
public class HeadConfig implements Serializable, Parcelable {

    /**
     * Null until set or read from a parcel.
     */
    private ActiveBean active;
    private String max_version;
    private String mini_version;
    /**
     * Header entries, parcelled as a typed list through ItemsBean.CREATOR.
     */
    private List<ItemsBean> items;

    public ActiveBean getActive() {
        return active;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getMax_version() {
        return max_version;
    }

    public String getMini_version() {
        return mini_version;
    }

    public void setActive(ActiveBean active) {
        this.active = active;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public void setMini_version(String mini_version) {
        this.mini_version = mini_version;
    }

    /**
     * Pair of flags, android and iOS, each parcelled as one byte.
     */
    public static class ActiveBean implements Parcelable {

        private boolean android;
        private boolean iOS;

        public boolean isAndroid() {
            return android;
        }

        public boolean isIOS() {
            return iOS;
        }

        public void setAndroid(boolean android) {
            this.android = android;
        }

        public void setIOS(boolean iOS) {
            this.iOS = iOS;
        }

        /**
         * Returns 0 because only bytes and strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean goes out as one byte, 1 for true and 0 for false, android first.
            dest.writeByte(this.android ? (byte) 1 : (byte) 0);
            dest.writeByte(this.iOS ? (byte) 1 : (byte) 0);
        }

        public ActiveBean() {
        }

        protected ActiveBean(Parcel in) {
            // Reads in write order; any non-zero byte counts as true.
            this.android = in.readByte() != 0;
            this.iOS = in.readByte() != 0;
        }

        /**
         * Parcelable requires this static CREATOR to rebuild an ActiveBean from a parcel and to
         * size arrays of them.
         */
        public static final Parcelable.Creator<ActiveBean> CREATOR = new Parcelable.Creator<ActiveBean>() {
            @Override
            public ActiveBean createFromParcel(Parcel source) {
                return new ActiveBean(source);
            }

            @Override
            public ActiveBean[] newArray(int size) {
                return new ActiveBean[size];
            }
        };
    }

    public static class ItemsBean implements Parcelable {

        private String category;
        private String image;
        private String title;
        private String url;

        public String getCategory() {
            return category;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes must match the reads in the ItemsBean(Parcel) constructor.
            dest.writeString(this.category);
            dest.writeString(this.image);
            dest.writeString(this.title);
            dest.writeString(this.url);
        }

        public ItemsBean() {
        }

        protected ItemsBean(Parcel in) {
            this.category = in.readString();
            this.image = in.readString();
            this.title = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<ItemsBean> CREATOR = new Parcelable.Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the object's class name so readParcelable can rebuild it;
        // the order of these four writes is the format the Parcel constructor reads back.
        dest.writeParcelable(this.active, flags);
        dest.writeString(this.max_version);
        dest.writeString(this.mini_version);
        dest.writeTypedList(this.items);
    }

    /**
     * Empty constructor for building an instance field by field with the setters.
     */
    public HeadConfig() {
    }

    protected HeadConfig(Parcel in) {
        // ActiveBean's class loader is passed so readParcelable can resolve the class name written
        // with it.
        this.active = in.readParcelable(ActiveBean.class.getClassLoader());
        this.max_version = in.readString();
        this.mini_version = in.readString();
        // Pairs with writeTypedList and uses ItemsBean.CREATOR for each element.
        this.items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    /**
     * Parcelable uses this to rebuild a HeadConfig from a parcel and to create arrays of them.
     */
    public static final Parcelable.Creator<HeadConfig> CREATOR = new Parcelable.Creator<HeadConfig>() {
        @Override
        public HeadConfig createFromParcel(Parcel source) {
            return new HeadConfig(source);
        }

        @Override
        public HeadConfig[] newArray(int size) {
            return new HeadConfig[size];
        }
    };
}
