/*
 * An RxJava transformer that loads each incoming image info and sorts the loaded results by
 * sortAt. It emits them as one list. Schedulers are applied first, then each item is expanded
 * through a load request, and the results are gathered. Nothing is emitted until upstream and
 * every load complete.
 */
package unnamed;

import android.content.Context;

import com.zalnera.social.bean.file.WitsImageInfo;

import java.util.Comparator;
import java.util.List;
import io.reactivex.functions.Function;

public class ImageInfoSorter implements io.reactivex.ObservableTransformer<WitsImageInfo, List<WitsImageInfo>> {

    private  Context context;
    public ImageInfoSorter(Context context) {
        this.context = context;
    }

    @Override
    public  io.reactivex.ObservableSource<List<WitsImageInfo>> apply(io.reactivex.Observable<WitsImageInfo> upstream) {
        // flatMap may interleave inner results out of arrival order, so the later sort alone
        // decides the final order.
        return upstream.compose(SchedulerProvider.<WitsImageInfo>applySchedulers())
                .flatMap(new Function<WitsImageInfo, io.reactivex.ObservableSource<WitsImageInfo>>() {
                    @Override
                    public io.reactivex.ObservableSource<WitsImageInfo> apply(WitsImageInfo uploadableImageInfo) throws Exception {
                        // The load uses the application context from AppContextHolder, not the
                        // context passed to the constructor.
                        return ImageInfoRequests.load(AppContextHolder.getContext(), uploadableImageInfo);
                    }
                })
                .sorted(new Comparator<WitsImageInfo>() {
                    @Override
                    public int compare(WitsImageInfo lhs, WitsImageInfo rhs) {
                        // Items are ordered ascending by sortAt, so sortAt 1 comes before 3. Equal
                        // values compare as 0.
                        return Integer.valueOf(lhs.sortAt).compareTo(rhs.sortAt);
                    }
                })
                .toList().toObservable();
    }
}
