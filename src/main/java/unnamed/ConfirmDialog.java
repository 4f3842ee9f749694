/*
 * Full-screen dialog that previews a photo file and reports whether the user chooses to retake it
 * or use it. The host calls setPhotoPath before doInitData runs and sets a TakePhotoListener. The
 * retake and use texts forward clicks to that listener, and "use" passes the path back. Back
 * presses and outside touches are disabled, and the click handlers never dismiss the dialog, so
 * closing it is left to the listener's owner.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.app.fragment.BaseDialogFragment;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;

public class ConfirmDialog extends BaseDialogFragment {
    String photoPath;
    WitImageView photoView;
    TextView retakeText;
    TextView useText;

    public interface TakePhotoListener{
        void onRetake();
        void onUsePhoto(String photoPath);
    }

    TakePhotoListener listener;

    @Override
    public void doInitSubViews(View rootView) {
        photoView = (WitImageView) rootView.findViewById(R.id.image_layout);
        retakeText = (TextView)rootView.findViewById(R.id.retake_textview);
        useText = (TextView)rootView.findViewById(R.id.use_textview);
    }

    @Override
    public int doGetContentViewId() {
        return R.layout.certification_takephoto_dialog;
    }

    @Override
    public void doInitData() {
            // Memory and disk caching are both off, so each load reads the file at photoPath
            // again. A retaken photo saved at the same path therefore shows its new content.
            Glide.with(this).load(photoPath).apply(
                    new RequestOptions()
                            .centerInside()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
            ).into(photoView);

        retakeText.setOnClickListener(v->{
            // The listener is read at click time, so it may be set after the dialog is shown.
            // Without a listener, clicks do nothing.
            if(listener!=null){
                listener.onRetake();
            }
        });
        useText.setOnClickListener(v->{
            if(listener!=null){
                listener.onUsePhoto(photoPath);
            }
        });
    }

    public int getDialogHeight() {
        return -1;
    }

    @Override
    public int getStyle() {
        return R.style.Dialog_Fullscreen;
    }

    public int getDialogWidth() {
        return -1;
    }

    public void setPhotoPath(String photoPath){
        this.photoPath = photoPath;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the soft keyboard hidden and lets the window resize if the keyboard appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setListener(TakePhotoListener listener){
        this.listener = listener;
    }
}
