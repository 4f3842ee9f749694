/*
 * Grid adapter for a photo picker: an optional camera cell at position 0, then one square
 * thumbnail per photo, sized from the screen width and column count. Each thumbnail reflects the
 * shared selectedPhotos list, which clicks edit according to the pick mode and maxSelect, and
 * every accepted change is reported to the PhotoPickListener. takeSelectedPhotos marks the chosen
 * photos with the original-size flag and hands over that same list.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnera.android.basic.R;
import com.zalnera.android.basic.explorer.data.model.Photo;
import com.zalnera.android.basic.explorer.photo.PhotoPickMode;
import com.zalnera.android.basic.explorer.photo.ThumbPhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private PhotoPickListener listener;
    private int itemSize;
    public static final int ITEM_PHOTO = 0;
    public static final int ITEM_CAMERA = 1;
    private ArrayList<Photo> selectedPhotos;
    private List<Photo> photos;
    private boolean showCamera = true;
    private int maxSelect;
    private int mode;

    public PhotoAdapter(Activity context, int column, int maxSelect, int mode) {
        this.photos = new ArrayList<>();
        this.selectedPhotos = new ArrayList<>();
        this.context = context;
        // Integer division of the screen width: 1080 px over 4 columns gives 270 px cells; a
        // column of 0 throws ArithmeticException.
        itemSize = context.getResources().getDisplayMetrics().widthPixels / column;
        this.maxSelect = maxSelect;
        this.mode = mode;
    }

    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override public int getItemCount() {
        int size = photos.size();
        if (showCamera) {
            // The camera cell takes one extra slot, so 10 photos give 11 items.
            size++;
        }
        return size;
    }

    @Override public int getItemViewType(int position) {
        if (position == 0 && showCamera) return ITEM_CAMERA;
        return ITEM_PHOTO;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoHolder) {
            if (showCamera) {
                // Shifts the adapter position past the camera cell: position 3 binds photos index
                // 2, and the click callback receives that photos index.
                position--;
            }
            ((PhotoHolder) holder).bind(getItem(position), position);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_PHOTO:
                return new PhotoHolder(new ThumbPhotoView(context));
            case ITEM_CAMERA:
                return new CameraHolder(new ImageView(context));
            default:
                return new PhotoHolder(new ThumbPhotoView(context));
        }
    }

    public void setListener(PhotoPickListener listener) {
        this.listener = listener;
    }

    /**
     * Changing this does not notify the adapter; counts and positions follow the new value on the
     * next refresh, such as addPhotos or clearPhotos.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void addPhotos(List<Photo> photos) {
        // Appends to the photos already held and redraws the whole grid.
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        this.photos.clear();
        notifyDataSetChanged();
    }

    public interface PhotoPickListener {

        void onPreview(String position);

        /**
         * Click on the camera icon to start the callback
         *
         * @param v The clicked camera icon
         */
        void onCameraClick(View v);

        /**
         * Photo selection changed callback
         *
         * @param allPhotos All shown photos
         * @param selected  Selected photos
         * @param position  Position of the clicked photo
         */
        void onSelectionChanged(List<Photo> allPhotos, ArrayList<Photo> selected, int position);
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        public ThumbPhotoView photoView;

        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = (ThumbPhotoView) itemView;
        }

        public void bind(final Photo photo, int position) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(itemSize, itemSize);
            photoView.setLayoutParams(params);
            photoView.bindPhoto(photo.getPath(), mode);
            // Selection is found with List.contains, so it relies on Photo equality; a recycled
            // holder shows the state of whatever photo it now binds.
            if (selectedPhotos.contains(photo)) {
                photoView.setSelectedState(true);
            } else {
                photoView.setSelectedState(false);
            }
            photo.getPath();
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // In single mode the selection is emptied and the clicked position reported;
                    // the photo itself is not added, so the listener works from position.
                    if (mode == PhotoPickMode.SINGLE) {
                        selectedPhotos.clear();
                        // listener is called here without a null check, so it must be set before
                        // any photo is clicked.
                        listener.onSelectionChanged(photos, selectedPhotos, position);
                    } else {
                        if (selectedPhotos.contains(photo)) {
                            selectedPhotos.remove(photo);
                            photoView.setSelectedState(false);
                        } else if (selectedPhotos.size() != maxSelect) {
                            selectedPhotos.add(photo);
                            photoView.setSelectedState(true);
                        } else {
                            return;
                        }
                       listener.onSelectionChanged(photos, selectedPhotos, position);
                    }
                }
            });
        }
    }

    class CameraHolder extends RecyclerView.ViewHolder {
        ImageView cameraView;

        public CameraHolder(View itemView) {
            super(itemView);
            cameraView = (ImageView) itemView;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            cameraView.setScaleType(ImageView.ScaleType.CENTER);
            cameraView.setImageResource(R.drawable.ic_pick_camera);
            cameraView.setLayoutParams(params);
            // The camera click, unlike photo clicks, tolerates a missing listener.
            cameraView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCameraClick(v);
                }
            });
        }
    }

    /**
     * Sets the use-original flag on every selected photo and returns the adapter's own list, so
     * later clicks still change what the caller holds.
     */
    public ArrayList<Photo> takeSelectedPhotos(boolean original) {
        for (int i = 0; i < selectedPhotos.size(); i++) {
            selectedPhotos.get(i).setUseOriginal(original);
        }
        return selectedPhotos;
    }
}
