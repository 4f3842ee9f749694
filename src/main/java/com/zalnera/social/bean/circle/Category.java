package com.zalnera.social.bean.circle;

/**
 * A circle category: its key, shown name and icon.
 */
public class Category {
    public String key;
    public String name;
    public String img;
}
