/*
 * Presenter that sends requests through ApiServiceClient and logs each string it receives. The
 * no-argument constructor passes a net view whose apiError and error both return false.
 */
package unnamed;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;

public class TemplateService extends AbsPresenter {

    /**
     * Created per instance with ApiClient.create when the object is constructed.
     */
    private ApiServiceClient apiService = ApiClient.create(ApiServiceClient.class);

    public TemplateService() {
        this(new IBaseNetView() {
            @Override
            public boolean apiError(int code, String message) {
                return false;
            }

            @Override
            public boolean error(Throwable e) {
                return false;
            }
        });
    }

    public TemplateService(IBaseNetView netView) {
        super(netView);
    }

    public void fetchByKey(String key) {
        // RequestTransformer is applied before subscribing. Nothing is returned, and the only
        // effect in this class is logging each emitted string.
        apiService.fetchByKey(key).compose(new RequestTransformer<String>()).subscribe(new EntitySubscriber<String>() {
            @Override
            public void onNext(String s) {
                Logger.log(s);
            }
        });
    }

    public void fetchByUrl(String url) {
        // Same flow as fetchByKey, with a URL in place of the key.
        apiService.fetchByUrl(url).compose(new RequestTransformer<String>()).subscribe(new EntitySubscriber<String>() {
            @Override
            public void onNext(String s) {
                Logger.log(s);
            }
        });
    }
}
