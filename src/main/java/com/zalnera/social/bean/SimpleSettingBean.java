/*
 * Parcelable setting made of a key, an ordered map from integer values to labels, and a selected
 * value. The map is a LinkedHashMap so its entries keep insertion order through the Parcel round
 * trip, and value defaults to -1 when not given.
 */
package com.zalnera.social.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

public class SimpleSettingBean implements Parcelable {
    public String key;
    public LinkedHashMap<Integer, String> rule;
    public int value = -1;

    public SimpleSettingBean(String key, LinkedHashMap<Integer, String> rule, int value) {
        this.key = key;
        this.rule = rule;
        this.value = value;
    }

    public SimpleSettingBean(String key, LinkedHashMap<Integer, String> rule) {
        this(key, rule, -1);
    }

    public SimpleSettingBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor must keep the same order: key, rule, value.
        dest.writeString(this.key);
        dest.writeSerializable(this.rule);
        dest.writeInt(this.value);
    }

    protected SimpleSettingBean(Parcel in) {
        this.key = in.readString();
        // The cast is unchecked; the object read is whatever writeSerializable stored for rule.
        this.rule = (LinkedHashMap<Integer, String>) in.readSerializable();
        this.value = in.readInt();
    }

    public static final Creator<SimpleSettingBean> CREATOR = new Creator<SimpleSettingBean>() {
        @Override
        public SimpleSettingBean createFromParcel(Parcel source) {
            return new SimpleSettingBean(source);
        }

        @Override
        public SimpleSettingBean[] newArray(int size) {
            return new SimpleSettingBean[size];
        }
    };
}
