/*
 * Carries a list of carousel banner entries, each with an id, an image address, a target address
 * and a location string, and lets both the wrapper and each entry travel through an Android
 * Parcel. The wrapper writes its list with writeTypedList and reads it back through
 * BannerItem.CREATOR, so the wrapper's parcel format depends on BannerItem writing and reading its
 * own fields in the same order.
 */
package com.zalnera.social.bean.carousel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarouselEntity implements Parcelable {
    private List<BannerItem> items;   //轮播图

    public List<BannerItem> getItems() {
        return items;
    }

    public void setItems(List<BannerItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the count, or -1 for a null list, then has each entry write
        // itself; a null list therefore comes back as null.
        dest.writeTypedList(items);
    }

    public CarouselEntity() {
    }

    protected CarouselEntity(Parcel in) {
        // Rebuilds each entry through the nested CREATOR, producing an ArrayList whatever List
        // type was written.
        this.items = in.createTypedArrayList(BannerItem.CREATOR);
    }

    public static final Creator<CarouselEntity> CREATOR = new Creator<CarouselEntity>() {
        @Override
        public CarouselEntity createFromParcel(Parcel source) {
            return new CarouselEntity(source);
        }

        @Override
        public CarouselEntity[] newArray(int size) {
            return new CarouselEntity[size];
        }
    };

    /**
     * One banner entry; fields are private and reached only through the getters and setters, which
     * do no checks.
     */
    public static class BannerItem implements Parcelable {
        private int id;
        private String image_url; //图片地址
        private String url; //跳转地址
        private String carousel_location;

        public String getCarousel_location() {
            return carousel_location;
        }

        public int getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getUrl() {
            return url;
        }

        public void setCarousel_location(String carousel_location) {
            this.carousel_location = carousel_location;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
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
            // Writes one int and then three strings; the Parcel constructor below reads the same
            // four in the same order.
            dest.writeInt(this.id);
            dest.writeString(this.image_url);
            dest.writeString(this.url);
            dest.writeString(this.carousel_location);
        }

        public BannerItem() {
        }

        protected BannerItem(Parcel in) {
            this.id = in.readInt();
            this.image_url = in.readString();
            this.url = in.readString();
            this.carousel_location = in.readString();
        }

        /**
         * createTypedArrayList in the outer class depends on this CREATOR to build each entry.
         */
        public static final Creator<BannerItem> CREATOR = new Creator<BannerItem>() {
            @Override
            public BannerItem createFromParcel(Parcel source) {
                return new BannerItem(source);
            }

            @Override
            public BannerItem[] newArray(int size) {
                return new BannerItem[size];
            }
        };
    }

}
