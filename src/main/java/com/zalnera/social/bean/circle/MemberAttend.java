/*
 * Parameters for joining a circle: the circle and SKU ids, payment channel, and an optional
 * reason, image key, extras and public flag.
 */
package com.zalnera.social.bean.circle;

public class MemberAttend {
    public int circle_id; //圈子ID

    public int sku_id;

    public String image_key;

    public String reason; //申请原因

    public String extras;

    public boolean for_public;

    public String pay_channel;

    /**
     * Sets only circle_id, pay_channel and sku_id; the other fields keep their defaults of null or
     * false.
     */
    public static MemberAttend genMemberAttend(int circle_id, String pay_channel, int sku_id) {
        MemberAttend p = new MemberAttend();
        p.circle_id = circle_id;
        p.pay_channel = pay_channel;
        p.sku_id = sku_id;
        return p;
    }
}
