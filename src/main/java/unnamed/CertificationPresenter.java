/*
 * Submits a real-name certification and fetches the current one, reporting both to the
 * CertificationView given at construction. Submission passes the images through ImageInfoSorter
 * and builds a multipart map from the first two images plus the ID number and real name. It posts
 * that map through the RealNameAuthApi client and hands the returned string to showUploadResult.
 * Fetching calls the same client and hands the RealNameCertification to showCertification.
 */
package unnamed;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.certification.RealNameCertification;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.bean.post.PostCertificationRealNameData;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.functions.Function;

/**
 * 本类负责 实名认证 提交 和拉取数据
 *
 */
public class CertificationPresenter extends AbsPresenter<CertificationPresenter.CertificationView> {

    private static final String TAG = "RealNamePresenter";

    /**
     * Each presenter creates its own client from the RealNameAuthApi interface while it is
     * constructed.
     */
    RealNameAuthApi api = ApiClient.create(RealNameAuthApi.class);

    public CertificationPresenter(CertificationView certificationView) {
        super(certificationView);
    }

    public void submitCertification(final PostCertificationRealNameData data, final List<WitsImageInfo> pathList) {

        // Images are emitted one at a time, and the composed transformer emits lists of them, so
        // apply below runs once per list.
        Observable.fromIterable(pathList)
                .compose(new ImageInfoSorter(AppContextHolder.getApplication()))
                .flatMap(new Function<List<WitsImageInfo>, Observable<String>>() {
                    @Override
                    public Observable<String> apply(List<WitsImageInfo> pathList) throws Exception {

                        Map<String, RequestBody> bodyMap = new HashMap<>();
                        // Only indexes 0 and 1 are read, so each list must hold at least two
                        // images or get throws IndexOutOfBoundsException; the first is sent as
                        // front and the second as back.
                        for (int i = 0; i < 2; i++) {

                            File file = new File(pathList.get(i).newPath);
                            String name = i == 0 ? "front" : "back";

                            // The key embeds a filename: placed inside a quoted form-data name it
                            // reads name="front";filename="front.jpg". Each file is read from its
                            // newPath.
                            bodyMap.put(name + "\";filename=\"" + name + ".jpg", RequestBody.create(MediaType.parse("image/jpg"), file));

                        }


                        RequestBody number = RequestBody.create(MediaType.parse("text/html"), data.id_card_number);
                        RequestBody name = RequestBody.create(MediaType.parse("text/html"), data.real_name);

                        bodyMap.put("id_card_number", number);
                        bodyMap.put("real_name", name);
                        return api.applyRealNameAuth(bodyMap)
                                .compose(new RequestTransformer<String>());
                    }
                })
                .subscribe(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String string) {
                        // The string is logged before it is shown; this subscriber is built
                        // without the view, unlike the one in fetchCertification.
                        Logger.debug(TAG, "onNext: " + string);
                        CertificationPresenter.this.getView().showUploadResult(string);
                    }
                });

    }


    public void fetchCertification() {

        // Takes no input; the result goes to showCertification, and this subscriber is also given
        // the view.
        api.fetchRealNameAuth()
                .compose(new RequestTransformer<RealNameCertification>())
                .subscribe(new EntitySubscriber<RealNameCertification>(getView()) {
                    @Override
                    public void onNext(RealNameCertification t) {
                        CertificationPresenter.this.getView().showCertification(t);
                    }

                });
    }


    /**
     * 实名认证view协议 约定了 app 端实名认证相关页面的反馈动作
     */
    public interface CertificationView extends IBaseNetView {
        /**
         * 展示实名认证结果
         *
         * @param data certification info
         */
        void showCertification(RealNameCertification data);

        /**
         * 展示 提交结果
         *
         * @param msg Message
         */
        void showUploadResult(String msg);

    }


}
