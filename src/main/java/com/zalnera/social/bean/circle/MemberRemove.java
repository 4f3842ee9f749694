/*
 * Parameters for removing a member: the id, a reason and whether to refund.
 */
package com.zalnera.social.bean.circle;

public class MemberRemove {
    public int id;

    public boolean is_refund;

    public String reason;

    /**
     * Takes reason before is_refund, which differs from the order the fields are declared in; it
     * sets all three fields.
     */
    public static MemberRemove getMemberRemove(int id, String reason, boolean is_refund) {
        MemberRemove p = new MemberRemove();
        p.id = id;
        p.is_refund = is_refund;
        p.reason = reason;
        return p;
    }
}
