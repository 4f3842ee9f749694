/*
 * Full-screen pager for browsing a list of images, opened by one of three static start methods
 * that each pack a different kind of list into the Intent. initData binds the views and then calls
 * parseIntentData. That method picks one source, builds a GalleryPagerAdapter over it and hands
 * the adapter to setupViewPager. The adapter creates one GalleryImageView per page and loads it
 * according to the item's runtime type. The page change listener keeps the "current/total"
 * indicator in step with the pager.
 */
package com.zalnera.social.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.bean.post.FileData;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DensityUtil;
import unnamed.Route;

@Route("wits://localhost/gallery")
public class GalleryActivity extends WitsActivity {
	
	/**
	 * Each start method fills only one of the three list keys, and parseIntentData checks them in
	 * a fixed order.
	 */
	public static final String EXTRA_IMAGE_LIST = "imageList";
	public static final String EXTRA_URL_LIST = "urlList";
	public static final String EXTRA_LOCAL_FILE_PATH = "local_file_path";
	public static final String EXTRA_CURRENT_POSITION = "currentPosition";
	
	ViewPager viewPager;
	
	private int currentPosition;
	
	private TextView pageIndicator;
	private GalleryPagerAdapter pagerAdapter;
	private int screenWidth;
	private List<String> urlList;
	
	/**
	 * The FileData list travels as a fastjson string and is parsed back in loadFileDataList.
	 */
	public static void start(Context context, List<FileData> fileDataList, int currentPosition) {
		Intent intent = new Intent(context, GalleryActivity.class);
		intent.putExtra(EXTRA_IMAGE_LIST, JSON.toJSONString(fileDataList));
		intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
		// flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	public static void startWithUrls(Context context, List<String> urlList, int currentPosition) {
		Intent intent = new Intent(context, GalleryActivity.class);
		intent.putExtra(EXTRA_URL_LIST, JSON.toJSONString(urlList));
		intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	public static void startWithLocalImages(Context context, ArrayList<WitsImageInfo> list, int currentPosition) {
		Intent intent = new Intent(context, GalleryActivity.class);
		// Unlike the other two starters, local images travel as a parcelable list rather than
		// JSON.
		intent.putParcelableArrayListExtra(EXTRA_LOCAL_FILE_PATH, list);
		intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	private List<FileData> fileDataList;
	
	/**
	 * 只做显示图片
	 */
	private void parseIntentData() {
		// Negative positions are clamped to 0, so -3 becomes 0. Larger values pass through
		// unchanged.
		currentPosition = Math.max(getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0), 0);
		String json = getIntent().getStringExtra(EXTRA_IMAGE_LIST);
		ArrayList<WitsImageInfo> localList = getIntent().getParcelableArrayListExtra(EXTRA_LOCAL_FILE_PATH);
		
		// A non-empty image-list JSON wins, then a non-null local list, and only then the URL
		// list. If the chosen source has no items, no adapter is set.
		if (!TextUtils.isEmpty(json)) {
			loadFileDataList(json);
		} else if (localList != null) {
			loadLocalImages(localList);
		} else {
			loadUrlList(getIntent().getStringExtra(EXTRA_URL_LIST));
		}
	}
	
	
	private void loadLocalImages(List<WitsImageInfo> localList) {
		if (!CollectionUtils.isEmpty(localList)) {
			pagerAdapter = new GalleryPagerAdapter<>(localList);
			setupViewPager(pagerAdapter);
		}
	}
	
	private void loadFileDataList(String json) {
		fileDataList = JSON.parseArray(json, FileData.class);
		// With no items the pager keeps no adapter and the page indicator is never written.
		if (fileDataList != null && fileDataList.size() > 0) {
			pagerAdapter = new GalleryPagerAdapter<>(fileDataList);
			setupViewPager(pagerAdapter);
		}
	}
	
	private void loadUrlList(String json) {
		// A missing URL extra leaves the gallery empty.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		urlList = JSON.parseArray(json, String.class);
		if (!CollectionUtils.isEmpty(urlList)) {
			pagerAdapter = new GalleryPagerAdapter<>(urlList);
			setupViewPager(pagerAdapter);
		}
	}
	
	
	@Override
	protected void initData() {
		// Views must be bound before parseIntentData, because setupViewPager uses both viewPager
		// and pageIndicator.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageIndicator = (TextView) findViewById(com.zalnera.social.R.id.tv_current);
		findViewById(com.zalnera.social.R.id.iv_close).setOnClickListener(v -> finish());
		
		screenWidth = DensityUtil.getScreenWidth(this);
		
		parseIntentData();
	}
	
	
	/**
	 * Generic over the item type. instantiateItem chooses how to load each page from the item's
	 * runtime class, so an item of any other class gives a blank page.
	 */
	class GalleryPagerAdapter<T> extends PagerAdapter {
		
		private List<T> items = null;
		
		public GalleryPagerAdapter(List<T> list) {
			items = list;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page key is the view itself, so removing it from the container is the whole
			// cleanup.
			container.removeView((View) object);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		public T getItem(int i) {
			return items.get(i);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object data = getItem(position);
			
			GalleryImageView view = new GalleryImageView(GalleryActivity.this);
			
			// Registers the pager with the image's gesture controller so the two share horizontal
			// drags.
			view.setViewpager(viewPager);
			
			if (data instanceof FileData) {
				view.setFileData((FileData) data);
			} else if (data instanceof String) {
				view.setUrl((String) data);
			} else if (data instanceof WitsImageInfo) {
				view.loadLocalImage(((WitsImageInfo) data).filePath);
			}
			
			container.addView(view);
			return view;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches instantiateItem, which returns the view as the page key.
			return view == object;
		}
	}
	
	
	/**
	 * Only page selection matters here: each newly selected page refreshes the indicator.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			setTitle(position);
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * Reuses the setTitle(int) signature to show a one-based "current/total" label instead of a
	 * title resource. For example, position 2 of 5 items shows 3/5. pagerAdapter must already be
	 * set.
	 */
	@Override
	public void setTitle(int position) {
		pageIndicator.setText((position + 1) + "/" + pagerAdapter.getCount());
	}
	
	private void setupViewPager(PagerAdapter pagerAdapter) {
		viewPager.setAdapter(pagerAdapter);
		// Page margin is given in pixels.
		viewPager.setPageMargin(20);
		// The start page is set before the listener is attached, so onPageSelected does not fire
		// for it. That is why setTitle is called directly below.
		viewPager.setCurrentItem(currentPosition);
		viewPager.addOnPageChangeListener(pageChangeListener);
		
		setTitle(currentPosition);
	}
	
	public boolean showToolbar() {
		return false;
	}
	
	@Override
	public int getContentViewRes() {
		return com.zalnera.social.R.layout.activity_gallery;
	}
	
	@Override
	public boolean supportSlideBack() {
		return false;
	}
	
	@Override
	public boolean supportWindowAnimation() {
		return false;
	}
}
