/*
 * Priced item with an id, a Rule charge type and a price, passable both by Java serialization and
 * through a Parcel.
 */
package com.zalnera.social.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.social.bean.circle.Rule;

import java.io.Serializable;

public class SkuItem implements Serializable, Parcelable {
    public int id;         //活动 id
    public Rule charge_type;
    public int price;      //费用

    public SkuItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read order in the Parcel constructor must match this write order: id, charge_type,
        // price.
        dest.writeInt(this.id);
        // Rule is sent with Java serialization inside the Parcel rather than as a Parcelable.
        dest.writeSerializable(this.charge_type);
        dest.writeInt(this.price);
    }

    protected SkuItem(Parcel in) {
        this.id = in.readInt();
        this.charge_type = (Rule) in.readSerializable();
        this.price = in.readInt();
    }

    public static final Creator<SkuItem> CREATOR = new Creator<SkuItem>() {
        @Override
        public SkuItem createFromParcel(Parcel source) {
            return new SkuItem(source);
        }

        @Override
        public SkuItem[] newArray(int size) {
            return new SkuItem[size];
        }
    };
}
