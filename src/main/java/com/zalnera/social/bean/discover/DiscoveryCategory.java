/*
 * Plain data: a category's two names and the list of circle details shown under it.
 */
package com.zalnera.social.bean.discover;

import com.zalnera.social.bean.circle.CircleDetail;

import java.util.List;

/**
 * A circle category on the discover tab (Chinese name shown, English name routed) with its first
 * circles.
 */
public class DiscoveryCategory {
    public String category_cn;
    public String category_en;
    public List<CircleDetail> items;
}
