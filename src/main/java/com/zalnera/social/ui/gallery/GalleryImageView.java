/*
 * One zoomable gallery page that loads an image from a FileData, a URL or a local path with Glide
 * and shows a circular download progress bar. A GalleryProgressListener created with this view is
 * passed into the progress-aware models. updateProgress posts percentages through a Handler that
 * turns them into an angle on the bar. For FileData, a small thumbnail shows first and a
 * screen-sized image replaces it. Images wider than the screen also start a separate original-size
 * load through OriginalImageTarget. A long press offers to save the current FileData or URL
 * through GalleryImageSaver.
 */
package com.zalnera.social.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.basic.widget.WitsProgressBar;
import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.config.GlideRequest;
import com.zalnera.social.config.ImageLoader;
import com.zalnera.social.util.DialogUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.DensityUtil;
import unnamed.FileGlideModel;
import unnamed.ProgressManager;
import unnamed.ProgressUrlModel;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GalleryImageView extends FrameLayout {
	private static final String TAG = "GalleryImageView";
	GestureImageView imageView;
	WitsIOSButton originalButton;
	/**
	 * Set only by setFileData and setUrl, and it decides what the long-press save does. Images
	 * shown through loadLocalImage or setLocalUrl therefore cannot be saved.
	 */
	private Object data;
	/**
	 * ProgressHandler ignores messages with any other code.
	 */
	private static final int MSG_UPDATE_PROGRESS = 100;
	
	private WitsProgressBar progressBar;
	private ProgressHandler progressHandler;
	private ProgressManager.ProgressTarget progressListener;
	
	
	public GalleryImageView(Context context) {
		super(context);
		initView(context);
	}
	
	public GestureImageView getGestureImageView() {
		return imageView;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the queue and drops the handler, so any later updateProgress call posts nothing.
		if (progressHandler != null) {
			updateProgress(0, 100);
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			progressHandler = null;
		}
		if (progressListener != null) {
			// Clears the listener's reference to this view while holding the listener's lock.
			synchronized (progressListener) {
				((GalleryProgressListener) progressListener).setImageView(null);
			}
		}
	}
	
	/**
	 * Only FileData and String are handled; any other type, including local image info, is
	 * ignored.
	 */
	public void setData(Object data) {
		if (data instanceof FileData) {
			setFileData((FileData) data);
		} else if (data instanceof String) {
			setUrl((String) data);
		}
	}
	
	public void setFileData(FileData data) {
		this.data = data;
		loadFileDataImage(data);
	}
	
	/**
	 * 设置的是本地文件路径
	 */
	public void setLocalUrl(String data) {
		loadLocalImage(data);
	}
	
	public void setUrl(String data) {
		this.data = data;
		loadUrlImage(data);
	}
	
	public void setViewpager(ViewPager vp) {
		imageView.getController().enableScrollInViewPager(vp);
	}
	
	/**
	 * 查看本地图片
	 */
	public void loadLocalImage(String fileName) {
		try {
			// DATA caches the unmodified source on disk, and default_error is shown if the load
			// fails.
			ImageLoader.with(getContext())
					.setDefaultRequestOptions(
							new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).error(R.drawable.default_error)
									.transform(FitcenterTransformInstance.INSTANCE)
					)
					.load(new File(fileName))
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Confirm handler for the long-press dialog. It casts the context to Activity, so the view
	 * must be created with an Activity context.
	 */
	private DialogUtil.ConfirmDialogListener longPressListener = new DialogUtil.ConfirmDialogListener() {
		@Override
		public void onConfirm(View v) {
			if (data instanceof FileData) {
				GalleryImageSaver.saveImage((Activity) getContext(), (FileData) data);
			} else if (data instanceof String) {
				GalleryImageSaver.saveImageByUrl((Activity) getContext(), (String) data);
			}
		}
		
		@Override
		public void onCancel(View v) {
		
		}
	};
	
	private void initView(Context c) {
		View root = inflate(c, R.layout.item_gallery_image, this);
		progressBar = (WitsProgressBar) root.findViewById(R.id.gallery_progress_2);
		// Handler() binds to the constructing thread's looper, so every bar update runs on that
		// thread whichever thread calls updateProgress.
		progressHandler = new ProgressHandler(progressBar);
		imageView = (GestureImageView) root.findViewById(R.id.gallery_image);
		originalButton = (WitsIOSButton) root.findViewById(R.id.btn_original);
		// One listener per view, shared by every progress-aware model this view loads.
		progressListener = new GalleryProgressListener(this);
		
		// Caps zoom at 4x, and the overzoom factor lets gestures go past that limit before the
		// view settles back.
		imageView.getController().getSettings().setMaxZoom(4f).setOverzoomFactor(2.0f);
		imageView.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
			@Override
			public void onDown(@NonNull MotionEvent event) {
			
			}
			
			@Override
			public void onUpOrCancel(@NonNull MotionEvent event) {
			
			}
			
			@Override
			public boolean onSingleTapUp(@NonNull MotionEvent event) {
				return false;
			}
			
			@Override
			public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
				return false;
			}
			
			@Override
			public boolean onDoubleTap(@NonNull MotionEvent event) {
				return false;
			}
			
			@Override
			public void onLongPress(@NonNull MotionEvent event) {
				// Long press is the only gesture acted on; the other callbacks return false so
				// default handling stays.
				DialogUtil.showTwoButtonDialog(getContext(), "保存图片到您的手机", longPressListener);
			}
		});
		imageView.getController().setLongPressEnabled(true);
	}
	
	/**
	 * 加载原图
	 */
	private void loadOriginalImage(FileData data) {
		// Full-size model carrying the shared progress listener. skipMemoryCache(true) keeps the
		// large bitmap out of the memory cache.
		FileGlideModel originalModel = new FileGlideModel(data.file_id, data.file_token, progressListener);
		// OriginalImageTarget puts the result into imageView on success and shows the retry button
		// on failure.
		Glide.with(getContext())
				.setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true)
						.transforms(FitcenterTransformInstance.INSTANCE, BitmapResizeTransformation.INSTANCE))
				.load(originalModel)
				.into(
						new OriginalImageTarget(this, originalModel, data)
				);
	}
	
	/**
	 * 查看url的图片
	 *
	 * @param url 图片的地址
	 */
	public void loadUrlImage(String url) {
		try {
			// Pairs the URL with this view's progressListener for the load.
			ProgressUrlModel progressUrlModel = new ProgressUrlModel(url, progressListener);
			ImageLoader.with(getContext())
					.setDefaultRequestOptions(
							new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).error(R.drawable.default_error)
									.transform(FitcenterTransformInstance.INSTANCE)
					)
					.load(progressUrlModel)
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过fileData的信息来加载网路图片
	 */
	public void loadFileDataImage(final FileData fileData) {
		try {
			//加载缩略图
			FileGlideModel smallFileModel = new FileGlideModel(fileData.file_id, fileData.file_token,
					FileGlideModel.size(400)
			);
			// Screen width in pixels is the default target width for the main request.
			final int viewWidth = DensityUtil.getScreenSize(getContext())[0];
			
			int loadSize = viewWidth;
			// Example on a 1080-wide screen: an image 3000 wide, or one with no valid width, also
			// loads the original separately, and the main request stays at 1080. An image 720 wide
			// loads at 720 and hides the original button.
			if (fileData.extras == null || fileData.extras.width <= 0 || fileData.extras.width > viewWidth) {
				loadOriginalImage(fileData);
			} else {
				loadSize = fileData.extras.width;
				originalButton.setVisibility(INVISIBLE);
				originalButton.setOnClickListener(null);
			}
			
			// Main request at loadSize with progress reporting. The 400-size model is shown as its
			// thumbnail until this request completes.
			FileGlideModel originalModel = new FileGlideModel(fileData.file_id, fileData.file_token,
					FileGlideModel.size(loadSize),
					progressListener
			);
			
			// Decoded as a Bitmap with no transition animation.
			GlideRequest<Drawable> thumbnailRequest = ImageLoader.with(this)
					.load(smallFileModel)
					.apply(RequestOptions.noAnimation())
					.apply(RequestOptions.decodeTypeOf(Bitmap.class));
			
			ImageLoader.with(getContext())
					.setDefaultRequestOptions(
							new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).error(R.drawable.default_error)
									.transforms(FitcenterTransformInstance.INSTANCE, BitmapResizeTransformation.INSTANCE)
					)
					.load(originalModel)
					.thumbnail(thumbnailRequest)
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used by OriginalClickListener to retry the original. On success it replaces the image and
	 * hides the button.
	 */
	void loadGlideModel(FileGlideModel model) {
		ImageLoader.with(getContext())
				.setDefaultRequestOptions(
						new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).error(R.drawable.default_error)
								.transform(BitmapResizeTransformation.INSTANCE)
				)
				.load(model)
				.into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
						imageView.setImageDrawable(drawable);
						originalButton.setVisibility(INVISIBLE);
					}
				});
	}
	
	/**
	 * Converts bytes to a whole percentage in long arithmetic, so 512 of 2048 bytes gives 25.
	 * expectedLength must be non-zero.
	 */
	void updateProgress(long bytesRead, long expectedLength) {
		Message p = Message.obtain();
		p.what = MSG_UPDATE_PROGRESS;
		p.arg1 = (int) (100 * bytesRead / expectedLength);
		if (progressHandler != null) {
			progressHandler.sendMessage(p);
		}
	}
	
	/**
	 * Static, with a weak bar reference, so queued messages do not keep the bar alive. Once the
	 * reference is cleared, messages do nothing.
	 */
	static class ProgressHandler extends Handler {
		
		private WeakReference<WitsProgressBar> barRef;
		
		ProgressHandler(WitsProgressBar bar) {
			barRef = new WeakReference<>(bar);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what != MSG_UPDATE_PROGRESS) {
					return;
				}
				int percentage = msg.arg1;
				WitsProgressBar progressBar = barRef.get();
				if (progressBar == null) {
					return;
				}
				// A bar hidden by an earlier 100% is shown again when new progress arrives.
				if (progressBar.getVisibility() == GONE) {
					progressBar.setVisibility(VISIBLE);
				}
				// 100% hides the bar. Any other value becomes a sweep angle, so 25% gives 90
				// degrees.
				if (percentage == 100) {
					progressBar.setVisibility(GONE);
				} else {
					int angle = (int) (((double) percentage / 100) * 360);
					progressBar.setProgress(angle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
