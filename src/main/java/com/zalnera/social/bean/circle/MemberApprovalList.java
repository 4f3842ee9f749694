/*
 * One page of join requests, with the cursor for the next page and the total count.
 */
package com.zalnera.social.bean.circle;

import java.io.Serializable;
import java.util.List;

public class MemberApprovalList implements Serializable {
    public List<MemberApproval> items;
    public String next_cursor;
    public int total_count;
}
