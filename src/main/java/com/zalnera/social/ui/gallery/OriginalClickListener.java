/*
 * Click handler that retries the original image by passing its target's model to that target's
 * view's loadGlideModel.
 */
package com.zalnera.social.ui.gallery;

import android.view.View;

class OriginalClickListener implements View.OnClickListener {
	final OriginalImageTarget target;
	
	OriginalClickListener(OriginalImageTarget target) {
		this.target = target;
	}
	
	@Override
	public void onClick(View v) {
		target.galleryImageView.loadGlideModel(target.glideModel);
	}
}
