/*
 * Gives wheel list items a display name through getName.
 */
package com.zalnera.social.ui.currency.wheelview;

public interface WheelItem {
    public String getName();
}
