/*
 * Holds one serializable page of active-member items plus the cursor string for the next page.
 */
package com.zalnera.social.ui.activeMember.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityMemberData implements Serializable {

  public List<ActiveMemberItem> data = new ArrayList<>();

  public String next_cursor;
}
