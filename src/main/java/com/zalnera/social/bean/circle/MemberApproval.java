/*
 * Serializable record of one join request: requester, apply time, reason, an image token, and the
 * circle as an untyped key/value map.
 */
package com.zalnera.social.bean.circle;

import com.zalnera.social.bean.User;

import java.io.Serializable;
import java.util.Map;

public class MemberApproval implements Serializable {
    public int id;
    public long apply_time;
    public User user;
    public String reason;
    public String image_token;
    public Map<String, Object> circle;

    public MemberApproval() {
    }
}
