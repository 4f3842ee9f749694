/*
 * Runs one chained request for an authentication application. It loads the image's info, asks for
 * an upload token, uploads the image, and then posts the form built from the two texts and that
 * image. Each step starts only after the previous one emits, because they are joined with flatMap
 * and compose. The view hears only of the final success.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.UploadToken;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.bean.post.WitsAuthenticationData;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Uploads the proof photo, then sends the zalnera authentication application with its key.
 */
public class ApplyAuthPresenter extends AbsPresenter<ApplyAuthPresenter.ApplyView> {

    /**
     * Both services are built through ApiClient when the presenter is created.
     */
    private FileService fileService = ApiClient.create(FileService.class);
    private RealNameAuthApi authApi = ApiClient.create(RealNameAuthApi.class);

    public ApplyAuthPresenter(ApplyView view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public void submitAuth(Context context, final String authInfo, final String assistInfo, java.util.List<WitsFile> files) {
        // Only the first file is used, and it must be a WitsImageInfo; an empty list or another
        // file type throws here, before any request starts.
        final WitsImageInfo image = (WitsImageInfo) files.get(0);
        // Observable.wrap adapts what ImageInfoRequests.load returns into the chain; the loaded
        // info is not passed on, and its arrival only triggers the token request.
        addSubscription(Observable.wrap(ImageInfoRequests.load(context, image))
                .flatMap(info -> fileService.getUploadToken(new UploadToken.UploadParams(1, true)))
                .compose(new RequestTransformer<java.util.List<UploadToken>>())
                .compose(new FileUploadTransformer<>(image))
                .flatMap(uploaded -> authApi.applyZalneraAuth((Map<String, Object>) JSON.toJSON(
                        WitsAuthenticationData.getBody(authInfo, assistInfo, Collections.singletonList(image))))
                        .compose(new RequestTransformer<String>()))
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // The view may be gone by the time the reply arrives, so it is checked
                        // before use.
                        if (getView() != null) {
                            getView().onApplySuccess();
                        }
                    }
                }));
    }

    public interface ApplyView extends IBaseNetView {
        void onApplySuccess();
    }
}
