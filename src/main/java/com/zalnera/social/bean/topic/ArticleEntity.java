/*
 * Plain article data holder with five string fields, which it parcels in declared order: title,
 * content, content_review, url, preview_image. The protected Parcel constructor, reached via
 * CREATOR, reads them back in that same order, so adding or reordering a field means changing both
 * places together.
 */
package com.zalnera.social.bean.topic;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleEntity implements Parcelable {
    public String title;
    public String content;
    public String content_review;
    public String url;
    public String preview_image;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip unchanged.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.content_review);
        dest.writeString(this.url);
        dest.writeString(this.preview_image);
    }

    public ArticleEntity() {

    }

    protected ArticleEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.content_review = in.readString();
        this.url = in.readString();
        this.preview_image = in.readString();
    }

    public static final Creator<ArticleEntity> CREATOR = new Creator<ArticleEntity>() {
        @Override
        public ArticleEntity createFromParcel(Parcel source) {
            return new ArticleEntity(source);
        }

        @Override
        public ArticleEntity[] newArray(int size) {
            return new ArticleEntity[size];
        }
    };
}
