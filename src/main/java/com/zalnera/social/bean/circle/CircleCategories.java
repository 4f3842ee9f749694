/*
 * Holds the list of circle categories in a single items field.
 */
package com.zalnera.social.bean.circle;

import java.util.List;

public class CircleCategories {
    public List<Category> items;
}
