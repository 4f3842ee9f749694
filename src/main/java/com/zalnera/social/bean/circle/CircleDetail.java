/*
 * Models one circle with its metadata, counters, owner, paid SKU options and membership timing,
 * and derives membership states from them. The query methods combine is_joined, member and an end
 * time in seconds since the epoch, compared with the clock, to tell a free rejoin, a lapsed
 * member, a member with fewer than 30 days left and one with 30 or more. The class is both
 * Serializable and Parcelable, and its Parcel constructor reads every field in exactly the order
 * writeToParcel writes it, so a new field must go in the same place in both.
 */
package com.zalnera.social.bean.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.SkuItem;
import com.zalnera.social.bean.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DateFormatter;

public class CircleDetail implements Serializable, Parcelable {

    public static final int CIRCLE_TYPE_NEW_USER = 1; //新手圈子
    public static final int CIRCLE_TYPE_HELPER = 2; //帮助圈子

    /**
     * Fixed version number for Java serialization; changing it makes earlier serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 7107821157953058317L;
    public int id;
    public String name;
    public String image_path;
    public Category category;
    public int application_status;
    public String description;
    public Rule join_rule; /*加入规则*/
    public Rule post_rule; /*发帖规则*/
    public int push_role; /*消息推送身份*/
    public CircleStatus status; /*用来禁用、 封施、连接被拦截*/
    public int topic_num;
    public String topic_num_text;
    public int unread_topic_num;
    public int member_num;
    public String member_num_text;
    public int role_id;
    public boolean is_premium; /*是否为付费社群*/
    public User owner;
    public long created_at;  /*圈子创建日*/
    public String created_day_text; //圈子创建日
    public List<SkuItem> sku_items;
    public boolean allow_push;
    public boolean allow_share_topic;
    public boolean is_banned; /*是否被拦截，true 是，false 否*/
    public boolean is_joined; /*是否已加入，true 是，false 否*/
    public boolean can_post;  /*用户是否可以发帖，true 是，false 否*/
    public boolean has_paid;
    public int new_question_count;
    public int paid_sku_id;
    public String uri;
    public String share_uri;
    /**
     * Seconds, not milliseconds: isOnLimit30 and isOnPay multiply it by 1000 before comparing it
     * with the clock.
     */
    public long membership_end_time;
    public long service_start_time;
    public long service_end_time;
    public String membership_end_time_str;
    public String active_member_title;
    public int active_member_count;
    public boolean for_public;
    public boolean is_forbidden_create_comment_value;
    public boolean allow_search_join; /*是否允许搜索加入圈子，true 是，false 否*/
    public boolean allow_free_question; /*是否允许这个圈子提免费问题，true是，false否*/
    public ArrayList<Integer> question_fee_options;
    public String welcome_info;
    public String apply_info;//申请提示
    /**
     * When null, freeReJoin, isOverdue, isOnLimit30 and isOnPay all return false.
     */
    public CircleMemberStatus member;
    public ArrayList<SignData.SignUser> representatives; //代表

    public CircleDetail() {
    }

    /**
     * 是否可重新加入圈子
     */
    public boolean freeReJoin() {
        // True only when the user is not joined, a member record exists, and that record's end
        // time is 0 or later than now; the clock is divided by 1000 to compare in seconds. This
        // reads member.membership_end_time, not the circle-level field used by isOnLimit30 and
        // isOnPay. Example: end 1,700,000,000 with now at 1,699,999,000 seconds gives true.
        return !is_joined && member != null &&
                (member.membership_end_time == 0 ||
                        member.membership_end_time > System.currentTimeMillis() / 1000);
    }

    /**
     * 是否普通付费
     */
    public boolean isNormalPremium() {
        // Needs at least one SKU, is_premium set and is_banned clear; the status id check against
        // the banned constant runs last, only after the earlier conditions hold.
        return sku_items != null &&
                sku_items.size() > 0 &&
                is_premium &&
                !is_banned &&
                status.id != CircleStatusId.STATUS_BAN;
    }

    /**
     * 是否在持续30天之内
     */
    public boolean isOnLimit30() {
        // start is taken before the calendar is moved to the end time, and the same Calendar then
        // supplies the end Date. days stays -1 when the end is now or past, which fails the days
        // >= 0 test. Otherwise the count returned by DateFormatter.daysBetween must fall in 0 to
        // 29: a count of 10 gives true for a joined user with a member record, and 30 gives false.
        Calendar calendar = Calendar.getInstance();
        long start = calendar.getTimeInMillis();
        calendar.setTimeInMillis(membership_end_time * 1000);
        long end = calendar.getTimeInMillis();
        int days = -1;
        if (start < end) {
            days = DateFormatter.daysBetween(new Date(), calendar.getTime());
        }
        return is_joined && member != null
                && days < 30 && days >= 0;
    }

    /**
     * 是否已过期
     */
    public boolean isOverdue() {
        // Checks only that the user is not joined while a member record exists. Unlike freeReJoin
        // it ignores the end time, so whenever freeReJoin is true this is true too.
        return !is_joined && member != null;
    }

    /**
     * 是否属于30天续订之后
     */
    public boolean isOnPay() {
        // Uses the same day count as isOnLimit30 but accepts 30 or more, so the two never both
        // return true; an end time that is not in the future leaves days at -1, which makes both
        // false.
        Calendar calendar = Calendar.getInstance();
        long start = calendar.getTimeInMillis();
        calendar.setTimeInMillis(membership_end_time * 1000);
        long end = calendar.getTimeInMillis();
        int days = -1;
        if (start < end) {
            days = DateFormatter.daysBetween(new Date(), calendar.getTime());
        }
        return is_joined && member != null && days >= 30;
    }

    /**
     * 最低价格
     */
    public Double minPrice() {
        // Returns 0 when CollectionUtils reports the list empty. Otherwise it starts from the
        // first price and keeps the smaller value at each step; prices 30, 12 and 25 give 12. The
        // result is boxed to Double.
        if (CollectionUtils.isEmpty(sku_items)) {
            return 0D;
        }
        double price = sku_items.get(0).price;
        for (SkuItem item : sku_items) {
            if (price > item.price) {
                price = item.price;
            }
        }
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go through writeParcelable, which also records their class so the reader
        // can find the right CREATOR. sku_items uses writeTypedList, and the two lists of Integer
        // and SignUser use writeList.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image_path);
        dest.writeParcelable(this.category, flags);
        dest.writeInt(this.application_status);
        dest.writeString(this.description);
        dest.writeParcelable(this.join_rule, flags);
        dest.writeParcelable(this.post_rule, flags);
        dest.writeInt(this.push_role);
        dest.writeParcelable(this.status, flags);
        dest.writeInt(this.topic_num);
        dest.writeString(this.topic_num_text);
        dest.writeInt(this.unread_topic_num);
        dest.writeInt(this.member_num);
        dest.writeString(this.member_num_text);
        dest.writeInt(this.role_id);
        dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.owner, flags);
        dest.writeLong(this.created_at);
        dest.writeString(this.created_day_text);
        dest.writeTypedList(this.sku_items);
        dest.writeByte(this.allow_push ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allow_share_topic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_banned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_joined ? (byte) 1 : (byte) 0);
        dest.writeByte(this.can_post ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_paid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.new_question_count);
        dest.writeInt(this.paid_sku_id);
        dest.writeString(this.uri);
        dest.writeString(this.share_uri);
        dest.writeLong(this.membership_end_time);
        dest.writeLong(this.service_start_time);
        dest.writeLong(this.service_end_time);
        dest.writeString(this.membership_end_time_str);
        dest.writeString(this.active_member_title);
        dest.writeInt(this.active_member_count);
        dest.writeByte(this.for_public ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_forbidden_create_comment_value ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allow_search_join ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allow_free_question ? (byte) 1 : (byte) 0);
        dest.writeList(this.question_fee_options);
        dest.writeString(this.welcome_info);
        dest.writeString(this.apply_info);
        dest.writeParcelable(this.member, flags);
        dest.writeList(this.representatives);
    }

    /**
     * Mirrors writeToParcel field by field. Swapping two writeInt calls there without swapping
     * them here would quietly exchange their values, and a string read where an int was written
     * misaligns every field after it.
     */
    protected CircleDetail(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.image_path = in.readString();
        this.category = in.readParcelable(Category.class.getClassLoader());
        this.application_status = in.readInt();
        this.description = in.readString();
        this.join_rule = in.readParcelable(Rule.class.getClassLoader());
        this.post_rule = in.readParcelable(Rule.class.getClassLoader());
        this.push_role = in.readInt();
        this.status = in.readParcelable(CircleStatus.class.getClassLoader());
        this.topic_num = in.readInt();
        this.topic_num_text = in.readString();
        this.unread_topic_num = in.readInt();
        this.member_num = in.readInt();
        this.member_num_text = in.readString();
        this.role_id = in.readInt();
        this.is_premium = in.readByte() != 0;
        this.owner = in.readParcelable(User.class.getClassLoader());
        this.created_at = in.readLong();
        this.created_day_text = in.readString();
        this.sku_items = in.createTypedArrayList(SkuItem.CREATOR);
        this.allow_push = in.readByte() != 0;
        this.allow_share_topic = in.readByte() != 0;
        this.is_banned = in.readByte() != 0;
        this.is_joined = in.readByte() != 0;
        this.can_post = in.readByte() != 0;
        this.has_paid = in.readByte() != 0;
        this.new_question_count = in.readInt();
        this.paid_sku_id = in.readInt();
        this.uri = in.readString();
        this.share_uri = in.readString();
        this.membership_end_time = in.readLong();
        this.service_start_time = in.readLong();
        this.service_end_time = in.readLong();
        this.membership_end_time_str = in.readString();
        this.active_member_title = in.readString();
        this.active_member_count = in.readInt();
        this.for_public = in.readByte() != 0;
        this.is_forbidden_create_comment_value = in.readByte() != 0;
        this.allow_search_join = in.readByte() != 0;
        this.allow_free_question = in.readByte() != 0;
        // readList fills an existing list, so each list is created before it is read into.
        this.question_fee_options = new ArrayList<Integer>();
        in.readList(this.question_fee_options, Integer.class.getClassLoader());
        this.welcome_info = in.readString();
        this.apply_info = in.readString();
        this.member = in.readParcelable(CircleMemberStatus.class.getClassLoader());
        this.representatives = new ArrayList<SignData.SignUser>();
        // The SignUser class loader lets readList rebuild the entries that writeList stored.
        in.readList(this.representatives, SignData.SignUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<CircleDetail> CREATOR = new Parcelable.Creator<CircleDetail>() {
        @Override
        public CircleDetail createFromParcel(Parcel source) {
            return new CircleDetail(source);
        }

        @Override
        public CircleDetail[] newArray(int size) {
            return new CircleDetail[size];
        }
    };
}
