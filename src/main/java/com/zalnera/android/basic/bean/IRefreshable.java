/*
 * Declares a single refresh() operation for objects whose content can be reloaded on demand.
 */
package com.zalnera.android.basic.bean;

public interface IRefreshable {
    /**
     * 刷新当前内容
     */
    void refresh();
}
