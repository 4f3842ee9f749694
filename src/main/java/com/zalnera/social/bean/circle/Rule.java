/*
 * Both Serializable and Parcelable, so it can be put into an Intent or Bundle either way. The
 * Parcel form carries id first and then name, and the constructor must read them in that order.
 */
package com.zalnera.social.bean.circle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A circle rule (how to join, who may post, how a fee is charged), by its id.
 */
public class Rule implements Serializable, Parcelable {
    /**
     * 0 after the no-arg constructor, and it is the key that tells rules apart.
     */
    public int id;
    public String name;

    public Rule() {
    }

    protected Rule(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rule> CREATOR = new Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel in) {
            return new Rule(in);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };
}
