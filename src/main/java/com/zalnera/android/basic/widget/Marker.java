package com.zalnera.android.basic.widget;

/**
 * 接口只是用做标示
 */
public interface Marker {
}
