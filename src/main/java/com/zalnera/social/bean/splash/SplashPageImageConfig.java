/*
 * Plain data holder for a splash-image config: per-platform activity flags, an image bean with an
 * index and a URL list, a version range and a URL, all in public fields that callers fill in
 * directly. Each class implements Parcelable the same way. writeToParcel writes its fields in one
 * fixed order, and a protected Parcel constructor, reached through the static CREATOR, reads them
 * back in that order. Nested beans travel as parcelables inside the outer one, so the outer write
 * and read sequences must match field for field.
 */
package com.zalnera.social.bean.splash;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SplashPageImageConfig implements Parcelable {
    public ActiveBean active;
    public ImgBean   img;
    public String    max_version;
    public String    mini_version;
    public String    url;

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
            // Booleans travel as single bytes, 1 for true and 0 for false, and the reader treats
            // any nonzero byte as true.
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
        public int          index;
        public List<String> urls;

        public ImgBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.index);
            // writeStringList records a null list as null, and createStringArrayList reads it back
            // as null. Otherwise the reader gets a new ArrayList holding the same strings.
            dest.writeStringList(this.urls);
        }

        protected ImgBean(Parcel in) {
            this.index = in.readInt();
            this.urls = in.createStringArrayList();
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
    }

    public SplashPageImageConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes the class name, so a null active or img reads back as null.
        // Each nested read needs a class loader that can find that class.
        dest.writeParcelable(this.active, flags);
        dest.writeParcelable(this.img, flags);
        dest.writeString(this.max_version);
        dest.writeString(this.mini_version);
        dest.writeString(this.url);
    }

    protected SplashPageImageConfig(Parcel in) {
        // Reads must follow the write order: active, img, then the three strings. Swapping any
        // pair would misalign every field read after it.
        this.active = in.readParcelable(ActiveBean.class.getClassLoader());
        this.img = in.readParcelable(ImgBean.class.getClassLoader());
        this.max_version = in.readString();
        this.mini_version = in.readString();
        this.url = in.readString();
    }

    public static final Creator<SplashPageImageConfig> CREATOR = new Creator<SplashPageImageConfig>() {
        @Override
        public SplashPageImageConfig createFromParcel(Parcel source) {
            return new SplashPageImageConfig(source);
        }

        @Override
        public SplashPageImageConfig[] newArray(int size) {
            return new SplashPageImageConfig[size];
        }
    };
}
