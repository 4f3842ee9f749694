/*
 * Serializable record of one circle member with profile, join, ban and activity counters, plus a
 * readable toString.
 */
package com.zalnera.social.bean.circle;

import com.zalnera.social.bean.User;

import java.io.Serializable;

/**
 * 成员
 */
public class Member implements Serializable {
    public int id; //圈子成员的ID
    public User user;
    public String biz_card; //圈子名片
    public int join_price; //入圈付费
    /**
     * A String here, whereas CircleMemberStatus and HistoryMember store the join type as an int.
     */
    public String join_type; //入圈方式
    public int role_id; //身份
    public long join_time; //加入时间
    public long banned_time; //拦截时间
    public boolean is_banned; //是否被拦截
    public int user_comment_num; //评论数
    public int user_topic_num; //帖子数
    public int user_get_favourite_num; //获赞数
    public boolean is_active_member;
    public String active_member_reason;

    @Override
    public String toString() {
        // Builds a Member{...} string from thirteen fields. The two text fields, biz_card and
        // join_type, are wrapped in single quotes, and user is printed through its own toString,
        // or as null when unset.
        return "Member{" +
                "id=" + id +
                ", user=" + user +
                ", biz_card='" + biz_card + '\'' +
                ", join_price=" + join_price +
                ", join_type='" + join_type + '\'' +
                ", role_id=" + role_id +
                ", join_time=" + join_time +
                ", banned_time=" + banned_time +
                ", is_banned=" + is_banned +
                ", user_comment_num=" + user_comment_num +
                ", user_topic_num=" + user_topic_num +
                ", user_get_favourite_num=" + user_get_favourite_num +
                ", is_active_member=" + is_active_member +
                '}';
    }
}
