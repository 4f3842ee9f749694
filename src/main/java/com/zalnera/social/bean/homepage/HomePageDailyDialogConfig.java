/*
 * Parcelable configuration for a home page dialog: per-platform active flags, an image url with
 * image and screen size records, two version strings and a url. Every bean writes its fields in
 * writeToParcel and reads them back in the same order in its protected Parcel constructor, which
 * its CREATOR calls. Nested beans go through writeParcelable and readParcelable with their own
 * class loader, so parcelling the top level recurses into ActiveBean, ImgBean and the two size
 * beans.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页弹窗配置
 */
public class HomePageDailyDialogConfig implements Parcelable {

    public ActiveBean active;
    public ImgBean img;
    public String max_version;
    public String mini_version;
    public String url;

    /**
     * Two platform switches, each stored as one byte, 1 for true and 0 for false, with android
     * written before iOS.
     */
    public static class ActiveBean implements Parcelable {

        public boolean android;
        public boolean iOS;

        public ActiveBean() {
        }

        @Override
        public int describeContents() {
            // Zero means no file descriptors are carried; every bean in this file writes only
            // primitives, strings or other beans.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.android ? (byte) 1 : (byte) 0);
            dest.writeByte(this.iOS ? (byte) 1 : (byte) 0);
        }

        protected ActiveBean(Parcel in) {
            // Any nonzero byte reads back as true, matching the 1 written for true.
            this.android = in.readByte() != 0;
            this.iOS = in.readByte() != 0;
        }

        /**
         * readParcelable in the parent finds this through the name CREATOR; newArray only
         * allocates an array of nulls.
         */
        public static final Creator<ActiveBean> CREATOR = new Creator<ActiveBean>() {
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

    /**
     * Null size records survive a round trip as null, because writeParcelable marks a null entry
     * and readParcelable returns null for it.
     */
    public static class ImgBean implements Parcelable {
        public ImgBean() {
        }

        public ImgSizeBean img_size;
        public ScreenSizeBean screen_size;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order img_size, screen_size, url is what the constructor relies on; changing it
            // in only one of the two places would load the screen size bytes into img_size.
            dest.writeParcelable(this.img_size, flags);
            dest.writeParcelable(this.screen_size, flags);
            dest.writeString(this.url);
        }

        protected ImgBean(Parcel in) {
            this.img_size = in.readParcelable(ImgSizeBean.class.getClassLoader());
            this.screen_size = in.readParcelable(ScreenSizeBean.class.getClassLoader());
            this.url = in.readString();
        }

        public static final Creator<ImgBean> CREATOR = new Creator<ImgBean>() {
            @Override
            public ImgBean createFromParcel(Parcel source) {
                return new ImgBean(source);
            }

            @Override
            public ImgBean[] newArray(int size) {
                return new ImgBean[size];
            }
        };

        /**
         * Each float takes four bytes in the parcel, height before width.
         */
        public static class ImgSizeBean implements Parcelable {

            public float height;
            public float width;

            public ImgSizeBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeFloat(this.height);
                dest.writeFloat(this.width);
            }

            protected ImgSizeBean(Parcel in) {
                this.height = in.readFloat();
                this.width = in.readFloat();
            }

            public static final Creator<ImgSizeBean> CREATOR = new Creator<ImgSizeBean>() {
                @Override
                public ImgSizeBean createFromParcel(Parcel source) {
                    return new ImgSizeBean(source);
                }

                @Override
                public ImgSizeBean[] newArray(int size) {
                    return new ImgSizeBean[size];
                }
            };
        }

        /**
         * Same layout as ImgSizeBean but a separate type, so it is read back with its own class
         * loader and CREATOR.
         */
        public static class ScreenSizeBean implements Parcelable {
            public ScreenSizeBean() {
            }

            public float height;
            public float width;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeFloat(this.height);
                dest.writeFloat(this.width);
            }

            protected ScreenSizeBean(Parcel in) {
                this.height = in.readFloat();
                this.width = in.readFloat();
            }

            public static final Creator<ScreenSizeBean> CREATOR = new Creator<ScreenSizeBean>() {
                @Override
                public ScreenSizeBean createFromParcel(Parcel source) {
                    return new ScreenSizeBean(source);
                }

                @Override
                public ScreenSizeBean[] newArray(int size) {
                    return new ScreenSizeBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HomePageDailyDialogConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First active, then img, then the three strings; the Parcel constructor reads them back
        // in this exact sequence.
        dest.writeParcelable(this.active, flags);
        dest.writeParcelable(this.img, flags);
        dest.writeString(this.max_version);
        dest.writeString(this.mini_version);
        dest.writeString(this.url);
    }

    protected HomePageDailyDialogConfig(Parcel in) {
        // A null written for active or img comes back as null, so callers still have to check
        // these fields after unparcelling.
        this.active = in.readParcelable(ActiveBean.class.getClassLoader());
        this.img = in.readParcelable(ImgBean.class.getClassLoader());
        this.max_version = in.readString();
        this.mini_version = in.readString();
        this.url = in.readString();
    }

    public static final Creator<HomePageDailyDialogConfig> CREATOR = new Creator<HomePageDailyDialogConfig>() {
        @Override
        public HomePageDailyDialogConfig createFromParcel(Parcel source) {
            return new HomePageDailyDialogConfig(source);
        }

        @Override
        public HomePageDailyDialogConfig[] newArray(int size) {
            return new HomePageDailyDialogConfig[size];
        }
    };
}
