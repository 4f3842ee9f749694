package unnamed;

import android.content.Context;

import com.zalnera.social.bean.file.WitsImageInfo;

import java.util.Comparator;
import java.util.List;
import io.reactivex.functions.Function;

/**
 * Turns a stream of images into one list sorted by each image's sortAt value.
 */
public class ImageInfoSorter implements io.reactivex.PRN<WitsImageInfo, List<WitsImageInfo>> {

    private  Context context;
    public ImageInfoSorter(Context context) {
        this.context = context;
    }

    @Override
    public  io.reactivex.pRN<List<WitsImageInfo>> a(io.reactivex.Prn<WitsImageInfo> upstream) {
        // Each image is compressed first, then loaded, so loading always sees the compressed
        // image.
        return upstream.a(new ImageCompressor())
                .p(new Function<WitsImageInfo, io.reactivex.pRN<WitsImageInfo>>() {
                    @Override
                    public io.reactivex.pRN<WitsImageInfo> apply(WitsImageInfo uploadableImageInfo) throws Exception {
                        // Uses the application context from AppContextHolder, not the context
                        // passed to the constructor.
                        return ImageInfoRequests.load(AppContextHolder.getContext(), uploadableImageInfo);
                    }
                })
                .b(new Comparator<WitsImageInfo>() {
                    @Override
                    public int compare(WitsImageInfo lhs, WitsImageInfo rhs) {
                        // Ascending by sortAt, so an image with sortAt 1 comes before one with
                        // sortAt 3.
                        return Integer.valueOf(lhs.sortAt).compareTo(rhs.sortAt);
                    }
                })
                .r();
    }
}
