/*
 * Plain data holder for a time-scheduled splash config: per-platform activity flags, an image bean
 * that pairs an image size with a screen size, a version range and a list of items. Each item
 * carries a display window, an image, a note and a URL. Every class parcels its fields in one
 * fixed order and rebuilds them in that same order from a protected Parcel constructor, reached
 * through its static CREATOR. The outer class writes active and img as tagged parcelables but
 * items as a typed list, so reading items goes through ItemsBean.CREATOR directly rather than a
 * class loader.
 */
package com.zalnera.social.bean.splash;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SplashTimesConfig implements Parcelable {
    public ActiveBean       active;
    public ImgBean          img;
    public String           max_version;
    public String           mini_version;
    public List<ItemsBean> items;

    public static class ActiveBean implements Parcelable {
        public boolean android;
        public boolean iOS;

        public ActiveBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two bytes in the order android, then iOS. The constructor reads them in the same
            // order, and any nonzero byte becomes true.
            dest.writeByte(this.android ? (byte) 1 : (byte) 0);
            dest.writeByte(this.iOS ? (byte) 1 : (byte) 0);
        }

        protected ActiveBean(Parcel in) {
            this.android = in.readByte() != 0;
            this.iOS = in.readByte() != 0;
        }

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

    public static class ImgBean implements Parcelable {
        public ImgSizeBean img_size;
        public ScreenSizeBean screen_size;

        public ImgBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each size bean is written with its class name tag. A null one reads back as null, so
            // code that uses img_size or screen_size must allow for that.
            dest.writeParcelable(this.img_size, flags);
            dest.writeParcelable(this.screen_size, flags);
        }

        protected ImgBean(Parcel in) {
            this.img_size = in.readParcelable(ImgSizeBean.class.getClassLoader());
            this.screen_size = in.readParcelable(ScreenSizeBean.class.getClassLoader());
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

        public static class ImgSizeBean implements Parcelable {
            /**
             * writeToParcel and the constructor both handle height before width. That order must
             * be kept in step in both places.
             */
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

        public static class ScreenSizeBean implements Parcelable {
            /**
             * Same wire shape as ImgSizeBean, height then width, but with its own CREATOR, so it
             * is rebuilt as this type after a round trip.
             */
            public float height;
            public float width;

            public ScreenSizeBean() {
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

    public static class ItemsBean implements Parcelable {
        /**
         * The display window bounds are stored as longs and written before the three strings.
         * Nothing in this class enforces that begin comes before end.
         */
        public long   display_begin_time;
        public long   display_end_time;
        public String image;
        public String note;
        public String url;

        public ItemsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Longs go first, then image, note and url. The constructor reads them in exactly this
            // order, so any added field must go into both at the same position.
            dest.writeLong(this.display_begin_time);
            dest.writeLong(this.display_end_time);
            dest.writeString(this.image);
            dest.writeString(this.note);
            dest.writeString(this.url);
        }

        protected ItemsBean(Parcel in) {
            this.display_begin_time = in.readLong();
            this.display_end_time = in.readLong();
            this.image = in.readString();
            this.note = in.readString();
            this.url = in.readString();
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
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

    public SplashTimesConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.active, flags);
        dest.writeParcelable(this.img, flags);
        dest.writeString(this.max_version);
        dest.writeString(this.mini_version);
        // writeTypedList writes a count and then each element without its class name, and it
        // writes a null list as a null marker. This is why the reader uses createTypedArrayList
        // with ItemsBean.CREATOR, which returns null for a null list.
        dest.writeTypedList(this.items);
    }

    protected SplashTimesConfig(Parcel in) {
        this.active = in.readParcelable(ActiveBean.class.getClassLoader());
        this.img = in.readParcelable(ImgBean.class.getClassLoader());
        this.max_version = in.readString();
        this.mini_version = in.readString();
        // items was written last, so it must stay the last read. It comes back as a new ArrayList
        // built element by element through ItemsBean.CREATOR.
        this.items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    public static final Creator<SplashTimesConfig> CREATOR = new Creator<SplashTimesConfig>() {
        @Override
        public SplashTimesConfig createFromParcel(Parcel source) {
            return new SplashTimesConfig(source);
        }

        @Override
        public SplashTimesConfig[] newArray(int size) {
            return new SplashTimesConfig[size];
        }
    };
}
