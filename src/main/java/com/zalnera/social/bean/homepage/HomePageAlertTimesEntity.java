/*
 * Models a home-page alert configuration as a tree of Parcelable beans: per-platform active flags,
 * image and screen sizes, version bounds and a list of timed items. Each bean writes its fields to
 * a Parcel and rebuilds itself in a protected constructor that reads the same fields in the same
 * order. The outer entity nests the others through writeParcelable and writeTypedList. Any change
 * to a field list must be made in both the writer and the reading constructor of the same bean.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomePageAlertTimesEntity implements Parcelable{

    public ActiveBean active;
    public ImgBean img;
    public String max_version;
    public String mini_version;
    public List<ItemsBean> items;

    /**
     * Two platform flags, written android before iOS as a byte of 1 or 0 each; on read, any
     * non-zero byte becomes true.
     */
    public static class ActiveBean implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        public boolean android;
        public boolean iOS;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.android ? (byte) 1 : (byte) 0);
            dest.writeByte(this.iOS ? (byte) 1 : (byte) 0);
        }

        public ActiveBean() {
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

    /**
     * Groups the image size and the screen size. Each is written with writeParcelable, which
     * records the concrete class so readParcelable can find its CREATOR, and a null child
     * round-trips as null.
     */
    public static class ImgBean implements Parcelable{

        @Override
        public int describeContents() {
            return 0;
        }

        public ImgSizeBean img_size;
        public ScreenSizeBean screen_size;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.img_size, flags);
            dest.writeParcelable(this.screen_size, flags);
        }

        public ImgBean() {
        }

        protected ImgBean(Parcel in) {
            // The class loader passed here must be able to load the class named in the Parcel;
            // reading img_size before screen_size mirrors writeToParcel.
            this.img_size = in.readParcelable(ImgSizeBean.class.getClassLoader());
            this.screen_size = in.readParcelable(ScreenSizeBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ImgBean> CREATOR = new Parcelable.Creator<ImgBean>() {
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
         * Height is written and read before width, so reordering only one side would silently swap
         * the two float values.
         */
        public static class ImgSizeBean implements Parcelable{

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

            public ImgSizeBean() {
            }

            protected ImgSizeBean(Parcel in) {
                this.height = in.readFloat();
                this.width = in.readFloat();
            }

            public static final Parcelable.Creator<ImgSizeBean> CREATOR = new Parcelable.Creator<ImgSizeBean>() {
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
         * Same float layout as ImgSizeBean but a separate class, so readParcelable restores it as
         * a ScreenSizeBean.
         */
        public static class ScreenSizeBean implements Parcelable{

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

            public ScreenSizeBean() {
            }

            protected ScreenSizeBean(Parcel in) {
                this.height = in.readFloat();
                this.width = in.readFloat();
            }

            public static final Parcelable.Creator<ScreenSizeBean> CREATOR = new Parcelable.Creator<ScreenSizeBean>() {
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

    /**
     * One timed entry: begin and end times as longs, then the image, note and url strings, all
     * parcelled in declaration order.
     */
    public static class ItemsBean implements Parcelable{

        public long display_begin_time;
        public long display_end_time;
        public String image;
        public String note;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(display_begin_time);
            dest.writeLong(display_end_time);
            dest.writeString(image);
            dest.writeString(note);
            dest.writeString(url);
        }

        public ItemsBean() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes active and img as self-describing Parcelables, then the two version strings, then
     * items as a typed list. A null items list is written as length -1 and comes back null from
     * createTypedArrayList, while an empty list comes back empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.active, flags);
        dest.writeParcelable(this.img, flags);
        dest.writeString(this.max_version);
        dest.writeString(this.mini_version);
        dest.writeTypedList(this.items);
    }

    public HomePageAlertTimesEntity() {
    }

    protected HomePageAlertTimesEntity(Parcel in) {
        this.active = in.readParcelable(ActiveBean.class.getClassLoader());
        this.img = in.readParcelable(ImgBean.class.getClassLoader());
        this.max_version = in.readString();
        this.mini_version = in.readString();
        // Items are rebuilt directly through ItemsBean.CREATOR, because writeTypedList does not
        // store the element class name.
        this.items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild the whole entity tree from a Parcel.
     */
    public static final Parcelable.Creator<HomePageAlertTimesEntity> CREATOR = new Parcelable.Creator<HomePageAlertTimesEntity>() {
        @Override
        public HomePageAlertTimesEntity createFromParcel(Parcel source) {
            return new HomePageAlertTimesEntity(source);
        }

        @Override
        public HomePageAlertTimesEntity[] newArray(int size) {
            return new HomePageAlertTimesEntity[size];
        }
    };
}
