/*
 * Single-image viewer that animates from a source view's position into full screen and back again.
 * start() packs the source ViewPosition into the Intent. initData unpacks it, starts the enter
 * animation and loads the URL into the gesture image view. A position listener fades the
 * background along with the animation and closes the activity once the exit reaches zero.
 */
package com.zalnera.social.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alexvasilkov.gestures.animation.ViewPosition;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.social.R;
import com.zalnera.social.config.ImageLoader;

import unnamed.Route;

@Route("wits://localhost/gallerysingle")
public class GalleySingleScaleActivity extends WitsActivity {
	
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_IMAGE_URL = "image_url";
	public static final String EXTRA_CIRCLE = "CIRCLE";
	
	private CircleGestureImageViewFix fullImageView;
	private View galleryBackground;
	
	@Override
	protected void initData() {
		fullImageView = (CircleGestureImageViewFix) findViewById(R.id.full_image);
		galleryBackground = findViewById(R.id.gallery_bg);
		
		fullImageView.getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> {
			// Background alpha follows the animation, so position 0.5 gives alpha 127.
			galleryBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
			galleryBackground.getBackground().setAlpha((int) (255 * position));

			// The activity finishes only when an exit reaches 0. Bounds are disabled and the
			// animator state reset first, and overridePendingTransition(0, 0) removes the system
			// close transition.
			if (position == 0f && isLeaving) {
				fullImageView.getController().getSettings().disableBounds();
				fullImageView.getPositionAnimator().setState(0f, false, false);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		ViewPosition position = ViewPosition.unpack(getIntent().getStringExtra(EXTRA_POSITION));

		// True when there is no saved state, so enter() animates only on a fresh launch and jumps
		// straight in after recreation.
		boolean savedInstanceState = getMSavedInstanceState() == null;
		fullImageView.getPositionAnimator().enter(position, savedInstanceState);
		
		String impageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		// Defaults to true, and start() never sets this extra, so activities opened through
		// start() always pass true to setCircle.
		boolean circle = getIntent().getBooleanExtra(EXTRA_CIRCLE, true);
		fullImageView.setCircle(circle);
		ImageLoader.with(this)
				.setDefaultRequestOptions(new RequestOptions())
				.load(impageUrl)
				.into(fullImageView);
	}
	
	@Override
	public void onBackPressed() {
		// Back starts the animated exit instead of finishing; the position listener does the
		// finishing. Presses made during the exit are ignored.
		if (!fullImageView.getPositionAnimator().isLeaving()) {
			fullImageView.getPositionAnimator().exit(true);
		}
	}
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_single_gallery;
	}
	
	public boolean showToolbar() {
		return false;
	}
	
	@Override
	public boolean supportSlideBack() {
		return false;
	}

	public static void start(Activity context, ViewPosition position, String imageUrl) {
		Intent intent = new Intent(context, GalleySingleScaleActivity.class);
		intent.putExtra(EXTRA_POSITION, position.pack());
		intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
		context.startActivity(intent);
		// Zero animations here leave the entry to the position animator.
		context.overridePendingTransition(0, 0);
	}
}
