/*
 * Declares a show and dismiss pair for popup-style components.
 */
package com.zalnera.social.ui.post;

public interface PopupControl {

    void show();

    void dismiss();
}
