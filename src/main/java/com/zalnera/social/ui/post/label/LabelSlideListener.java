/*
 * Callback that receives the label panel's drag progress as a fraction.
 */
package com.zalnera.social.ui.post.label;

public interface LabelSlideListener {

    /**
     *
     * @param slideOffset 偏移量
     */
    void onSlide(final float slideOffset);
}
