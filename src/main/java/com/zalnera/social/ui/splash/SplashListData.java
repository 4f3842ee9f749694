/*
 * Serializable holder for the splash list. The public items field can be read directly or through
 * the getter, and it stays null until set.
 */
package com.zalnera.social.ui.splash;

import java.io.Serializable;
import java.util.List;

public class SplashListData implements Serializable {

    public List<SplashData> items;

    public List<SplashData> getItems() {
        return items;
    }

    public void setItems(List<SplashData> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "SplashListData{" +
                "items=" + items +
                '}';
    }
}
