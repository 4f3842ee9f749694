/*
 * Maps each string key to its own page of members.
 */
package com.zalnera.social.bean.circle;

import java.util.Map;

public class MemberGroup {
    public Map<String, MemberList> result;
}
