package unnamed;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image URL whose download progress goes to a ProgressTarget (through ProgressManager's
 * interceptor, keyed by the URL).
 */
public class ProgressUrlModel extends GlideUrl {
    public final ProgressManager.ProgressTarget listener;

    public ProgressUrlModel(String url, ProgressManager.ProgressTarget listener) {
        super(url);
        this.listener = listener;
        if (listener != null) {
            ProgressManager.addListener(toStringUrl(), listener);
        }
    }
}
