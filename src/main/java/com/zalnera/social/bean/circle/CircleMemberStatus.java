/*
 * Records one circle membership's status, SKU, role, join type, ban, push, paid and deleted flags
 * and end time, with plain getters and setters, and lets it travel in a Parcel as the member field
 * of CircleDetail. Its four booleans go as single bytes and its ints as ints, and the Parcel
 * constructor reads them in the order writeToParcel writes them.
 */
package com.zalnera.social.bean.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleMemberStatus implements Parcelable {

    public int status;
    public int sku_id;
    public boolean is_banned;
    public boolean allow_push;
    public int role_id;
    public int join_type;
    public boolean has_paid;
    public boolean is_deleted;
    /**
     * An int here, unlike the long end times in CircleDetail. CircleDetail.freeReJoin compares it
     * with the clock in seconds and also accepts 0.
     */
    public int membership_end_time;

    public CircleMemberStatus() {
    }

    public int getJoin_type() {
        return join_type;
    }

    public int getMembership_end_time() {
        return membership_end_time;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAllow_push() {
        return allow_push;
    }

    public boolean isHas_paid() {
        return has_paid;
    }

    public boolean isIs_banned() {
        return is_banned;
    }

    public boolean isIs_deleted() {
        return is_deleted;
    }

    public void setAllow_push(boolean allow_push) {
        this.allow_push = allow_push;
    }

    public void setHas_paid(boolean has_paid) {
        this.has_paid = has_paid;
    }

    public void setIs_banned(boolean is_banned) {
        this.is_banned = is_banned;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setJoin_type(int join_type) {
        this.join_type = join_type;
    }

    public void setMembership_end_time(int membership_end_time) {
        this.membership_end_time = membership_end_time;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is status, sku_id, two flag bytes, role_id, join_type, two flag bytes, then the
        // end time; the constructor reads this exact sequence.
        dest.writeInt(this.status);
        dest.writeInt(this.sku_id);
        dest.writeByte(this.is_banned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allow_push ? (byte) 1 : (byte) 0);
        dest.writeInt(this.role_id);
        dest.writeInt(this.join_type);
        dest.writeByte(this.has_paid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_deleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.membership_end_time);
    }

    /**
     * Any non-zero flag byte reads back as true.
     */
    protected CircleMemberStatus(Parcel in) {
        this.status = in.readInt();
        this.sku_id = in.readInt();
        this.is_banned = in.readByte() != 0;
        this.allow_push = in.readByte() != 0;
        this.role_id = in.readInt();
        this.join_type = in.readInt();
        this.has_paid = in.readByte() != 0;
        this.is_deleted = in.readByte() != 0;
        this.membership_end_time = in.readInt();
    }

    /**
     * CircleDetail reads this type with readParcelable and this class's loader, which is how this
     * CREATOR is found.
     */
    public static final Parcelable.Creator<CircleMemberStatus> CREATOR = new Parcelable.Creator<CircleMemberStatus>() {
        @Override
        public CircleMemberStatus createFromParcel(Parcel source) {
            return new CircleMemberStatus(source);
        }

        @Override
        public CircleMemberStatus[] newArray(int size) {
            return new CircleMemberStatus[size];
        }
    };
}
