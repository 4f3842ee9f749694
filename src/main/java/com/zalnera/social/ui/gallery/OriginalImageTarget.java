/*
 * Glide target for the full-size original of a FileData image. On success it shows the drawable in
 * its GalleryImageView and hides the original button. On failure it shows that button with an
 * OriginalClickListener, which retries the same model through loadGlideModel.
 */
package com.zalnera.social.ui.gallery;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalnera.social.bean.post.FileData;

import unnamed.FileGlideModel;
import unnamed.FileUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class OriginalImageTarget extends SimpleTarget<Drawable> {
	final FileGlideModel glideModel;
	final FileData data;
	final GalleryImageView galleryImageView;
	
	OriginalImageTarget(GalleryImageView galleryImageView, FileGlideModel glideModel, FileData data) {
		this.galleryImageView = galleryImageView;
		this.glideModel = glideModel;
		this.data = data;
	}
	
	@Override
	public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
		galleryImageView.imageView.setImageDrawable(drawable);
		galleryImageView.originalButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onLoadFailed(@Nullable Drawable errorDrawable) {
		super.onLoadFailed(errorDrawable);
		// The listener keeps this target, so the retry reuses the same model and view.
		galleryImageView.originalButton.setOnClickListener(new OriginalClickListener(this));
		galleryImageView.originalButton.setVisibility(View.VISIBLE);
		// The formatted file size is added to the button label only when extras report a positive
		// size; otherwise the plain label is used.
		if (data != null && data.extras != null && data.extras.filesize > 0) {
			galleryImageView.originalButton.setText("查看原图 ("
					+ FileUtils.formatSize(data.extras.filesize, 0)
					+ ")");
		} else {
			galleryImageView.originalButton.setText("查看原图");
		}
	}
}
