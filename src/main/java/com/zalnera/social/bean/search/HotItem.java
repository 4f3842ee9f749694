/*
 * One word per item; no other data is carried.
 */
package com.zalnera.social.bean.search;

/**
 * A hot search word.
 */
public class HotItem {
    public String word;
}
