/*
 * A square category holds a list of circles, and each circle holds a list of SkuItem. Both lists
 * travel through writeTypedList and createTypedArrayList with the element's CREATOR, so the
 * entity, its circles and their SKUs all parcel in one pass. Each constructor reads its fields in
 * the order its writeToParcel wrote them; if one of them changes alone, every later field is
 * misread.
 */
package com.zalnera.social.bean.circlesquare;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.social.bean.SkuItem;

import java.util.List;

/**
 * A category of the circle square with its circles.
 */
public class CircleSquareCirclesCategoryEntity implements Parcelable {
    public String title;
    public String category;
    /**
     * null after the no-arg constructor; a null list is written as a marker and read back as null.
     */
    public List<ItemsBean> items;

    public CircleSquareCirclesCategoryEntity() {
    }

    protected CircleSquareCirclesCategoryEntity(Parcel in) {
        title = in.readString();
        category = in.readString();
        // Read last, after the two strings, matching writeToParcel.
        items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(category);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CircleSquareCirclesCategoryEntity> CREATOR = new Creator<CircleSquareCirclesCategoryEntity>() {
        @Override
        public CircleSquareCirclesCategoryEntity createFromParcel(Parcel in) {
            return new CircleSquareCirclesCategoryEntity(in);
        }

        @Override
        public CircleSquareCirclesCategoryEntity[] newArray(int size) {
            return new CircleSquareCirclesCategoryEntity[size];
        }
    };

    /**
     * A circle of the category: cover, name, member count text, description and its paid options.
     */
    public static class ItemsBean implements Parcelable {
        /**
         * 0 after the no-arg constructor; written first in this item's Parcel form.
         */
        public int id;
        public String image_path;
        public String name;
        /**
         * Already formatted for display, so the count travels as text and not as a number.
         */
        public String member_num_text;
        public String description;
        /**
         * null when none were set; it is parcelled as a typed list of SkuItem.
         */
        public List<SkuItem> sku_items;

        public ItemsBean() {
        }

        /**
         * Reads id, four strings and then the SKU list, in exactly the order writeToParcel writes
         * them.
         */
        protected ItemsBean(Parcel in) {
            id = in.readInt();
            image_path = in.readString();
            name = in.readString();
            member_num_text = in.readString();
            description = in.readString();
            // Relies on SkuItem.CREATOR to rebuild each option; a null list comes back as null.
            sku_items = in.createTypedArrayList(SkuItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(image_path);
            dest.writeString(name);
            dest.writeString(member_num_text);
            dest.writeString(description);
            // Written last; each SkuItem writes itself through its own writeToParcel.
            dest.writeTypedList(sku_items);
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
}
