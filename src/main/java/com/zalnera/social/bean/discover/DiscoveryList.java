package com.zalnera.social.bean.discover;

import com.zalnera.android.basic.bean.CommonList;

/**
 * The categories of the discover tab.
 */
public class DiscoveryList extends CommonList<DiscoveryCategory> {
}
