/*
 * Lets a view accept a data object of type T through one setData call.
 */
package com.zalnera.social.ui.search.card;

public interface DataBindable<T> {
    void setData(T data);
}
