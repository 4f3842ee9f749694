/*
 * Plain data holder pairing a label id with its text content.
 */
package com.zalnera.social.bean.label;

public class Label {
    public String id;
    public String content;
}
