/*
 * Plain data holder for one circle invitation, with its ids, deadline, usage counts, quota and
 * URL.
 */
package com.zalnera.social.bean.invite;

public class InviteData {

    public int circle_id;
    public int invite_id;
    public long inviter_id;
    public long deadline;
    public int used_times;
    public int quota;
    public String url;
}
