/*
 * Shows a list of gallery items, either URL strings or FileData records, as pages in a ViewPager
 * that recycles its page views. Each page is a GalleryImageView whose zoomable GestureImageView
 * shares horizontal drags with the pager. On bind, the optional callback gets the gesture view
 * before the item is handed to the page. openItem picks the save routine by the item's runtime
 * type.
 */
package com.zalnera.social.ui.gallery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;

import java.util.List;

public class GalleryPagerAdapter extends RecyclePagerAdapter {

  private final Context context;
  private final ViewPager viewPager;
  /**
   * Holds String or FileData items, which openItem tells apart with instanceof checks.
   */
  private final List<?> items;
  private final GestureViewCallback bindCallback;

  private boolean active;

  public GalleryPagerAdapter(ViewPager viewPager, List<?> items, GestureViewCallback bindCallback) {
    this.viewPager = viewPager;
    this.context = viewPager.getContext();
    this.items = items;
    this.bindCallback = bindCallback;
  }

  /**
   * Calls notifyDataSetChanged only when the flag actually flips, so setting the same value again
   * does no work.
   */
  public void setActive(boolean active) {
    if (this.active != active) {
      this.active = active;
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  /**
   * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
   */
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // The cast assumes the holder was made by onCreateViewHolder. Binding is skipped entirely when
    // the page has no gesture view.
    GalleryImageView view = (GalleryImageView) holder.itemView;
    if (view != null && view.getGestureImageView() != null) {
      if (bindCallback != null) {
        // Runs before setData, so any configuration of the gesture view is in place when the new
        // item arrives.
        bindCallback.bindGestureView(view.getGestureImageView());
      }
      view.setData(items.get(position));
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
    ImageViewHolder holder = new ImageViewHolder(new GalleryImageView(parent.getContext()));

    // Lets drags that the zoomed image cannot consume move the pager to the neighbouring page.
    holder.imageView.getController().enableScrollInViewPager(viewPager);

    holder.imageView.getPositionAnimator().addPositionUpdateListener(
        new ViewPositionAnimator.PositionUpdateListener() {
          @Override
          public void onPositionUpdate(float position, boolean isLeaving) {
          }
        }
    );

    return holder;
  }

  @Override
  public void onRecycleViewHolder(@NonNull ViewHolder holder) {
    super.onRecycleViewHolder(holder);
    // Clearing the drawable stops a reused page from briefly showing the image it held before.
    getImageView(holder).setImageDrawable(null); // additional image reset
  }

  public void openItem(int position) {
    Object item = getItem(position);
    // Items that are neither FileData nor String are silently ignored.
    if (item instanceof FileData) {
      GalleryImageSaver.saveImage(context, (FileData) item);
    } else if (item instanceof String) {
      GalleryImageSaver.saveImageByUrl(context, (String) item);
    }
  }
  /**
   * Used by the transition tracker to find the view to animate. It assumes the holder's item view
   * is a GalleryImageView.
   */
  public static GestureImageView getImageView(ViewHolder holder) {
    return ((GalleryImageView) holder.itemView).getGestureImageView();
  }

  static class ImageViewHolder extends ViewHolder {
    GestureImageView imageView;

    public ImageViewHolder(@NonNull View itemView) {
      super(itemView);
      // Looks the image view up by id inside the item view, so the page layout must contain
      // gallery_image.
      imageView = itemView.findViewById(R.id.gallery_image);
      imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
  }
}
