/*
 * Callback interface that receives a gesture view to bind to.
 */
package com.zalnera.social.ui.gallery;

import com.alexvasilkov.gestures.views.interfaces.GestureView;

public interface GestureViewCallback {
	/**
	 * 设置手势控件
	 */
	void bindGestureView(GestureView imageView);
}
