/*
 * Saves a gallery image into the public Pictures directory. The two public methods build a stable
 * file name from a hash of the file id or URL and pass a Glide model or the URL to saveImageFile.
 * saveImageFile checks the storage permission, downloads through Glide on a background scheduler
 * and copies the result into a fixed subfolder. It then reports the outcome with a toast.
 */
package com.zalnera.social.ui.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.post.FileData;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import unnamed.AppInstallChecker;
import unnamed.FileGlideModel;
import unnamed.FileUtils;
import io.reactivex.functions.Function;
import unnamed.HashUtils;
import unnamed.PermissionUtils;
import unnamed.SchedulerProvider;
import unnamed.ToastUtil;

/**
 * 图片保存工具类
 */
public class GalleryImageSaver {
	
	/**
	 * 保存图片
	 */
	public static void saveImage(Context context, FileData data) {
		// Hashing the id keeps the name stable, so saving the same image twice reaches the
		// already-exists branch instead of making a second copy.
		String fileName = "IMG-" + HashUtils.signWithDefaultKey(data.file_id) + "." + data.file_ext;
		FileGlideModel glideModel = new FileGlideModel(data.file_id, data.file_token);
		saveImageFile(context, glideModel, fileName);
	}
	
	
	public static void saveImageByUrl(Context context, String url) {
		// URL images are always named with a .jpg extension, whatever their real format.
		String fileName = "IMG-" + HashUtils.signWithDefaultKey(url) + ".jpg";
		saveImageFile(context, url, fileName);
	}
	
	
	private static void saveImageFile(Context context, Object imageModel, String fileName) {
		// Without permission the save is abandoned. The request dialog can only be raised from an
		// Activity, and the user must start the save again after granting it.
		if (!PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ToastUtil.show("请先授权");
			if (context instanceof Activity) {
				PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			return;
		}
		if (TextUtils.isEmpty(fileName)) {
			fileName = "IMG_BRIGHTLEAF_" + System.currentTimeMillis() + ".jpg";
		}
		
		final String captured = fileName;
		// The application context is used for the async chain and the notification, so the chain
		// does not keep the caller's Activity.
		final Context appContext = context.getApplicationContext();
		
		// A null download makes RxJava 2's fromCallable signal an error. That error reaches the
		// error handler below, which shows the failure toast.
		downloadImage(appContext, imageModel)
				.flatMap(new Function<File, Observable<String>>() {
					@Override
					public Observable<String> apply(File srcFile) throws Exception {
						if (!srcFile.exists()) {
							return Observable.just("保存图片失败");
						}
						File dir;
						
						//把图片保存到系统相册默认目录
						dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Brightleaf");
						File newFile = new File(dir, captured);
						// An existing file is never overwritten; the toast reports its path
						// instead.
						if (newFile.exists()) {
							return Observable.just("此图片已存在:" + newFile.getAbsolutePath());
						} else {
							try {
								FileUtils.copy(srcFile, newFile);
								// The download notification is shown only after the copy succeeds.
								new AppInstallChecker.DownloadNotifierBuilder(appContext, newFile.getAbsolutePath(), "image/*")
										.show();
								return Observable.just("图片已保存在: " + newFile.getAbsolutePath());
							} catch (IOException ignored) {
								ignored.printStackTrace();
								return Observable.just("保存图片失败");
							}
						}
					}
				})
				.compose(SchedulerProvider.applySchedulers())
				.subscribe(s2 -> ToastUtil.show(s2),
						e -> {
							ToastUtil.show("保存图片失败");
						}
				);
	}
	
	
	/**
	 * Blocking Glide download of the model's source file, run on the SchedulerProvider.io()
	 * scheduler. Any failure is logged and becomes a null result.
	 */
	public static Observable<File> downloadImage(final Context context, final Object imageModel) {
		return Observable.fromCallable(new Callable<File>() {
			@Override
			public File call() throws Exception {
				File file;
				try {
					Logger.d("GalleryHelper", "before: " + System.currentTimeMillis());
					file = Glide.with(context)
							.download(imageModel)
							.submit()
							.get();
					Logger.d("GalleryHelper", "after : " + System.currentTimeMillis());
				} catch (Exception e) {
					file = null;
					Logger.e("GalleryHelper", "获取文件失败: " + e.getMessage());
				}
				return file;
			}
		}).subscribeOn(SchedulerProvider.io());
	}
	
}
