/*
 * Plain record of a past circle membership: user, status, join and role ids, end time, expiry and
 * refund flags, quit time and order number.
 */
package com.zalnera.social.bean.circle;

import com.zalnera.social.bean.User;

public class HistoryMember {
    public int id;
    public User user;
    public int status;
    public int join_type;
    public int role_id;
    public long membership_end_time;
    public boolean is_expired; //是否过期
    public boolean is_refunded; //是否退款
    public long quit_circle_time; //退出圈子时间
    public String order_no; //订单
}
