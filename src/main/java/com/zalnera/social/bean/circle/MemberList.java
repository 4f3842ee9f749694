/*
 * Serializable CommonList of Member entries with nothing added.
 */
package com.zalnera.social.bean.circle;

import com.zalnera.android.basic.bean.CommonList;

import java.io.Serializable;

public class MemberList extends CommonList<Member> implements Serializable {
}
