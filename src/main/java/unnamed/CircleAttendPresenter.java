/*
 * Uploads one image and submits a request to join a circle, reporting each result to a
 * CircleAttendView. uploadImage loads the image's info, asks for an upload token, uploads the same
 * WitsImageInfo and reports its key. attendCircle sends the circle id, reason and whatever key it
 * is given as image_key, so a caller that wants the image attached runs uploadImage first and
 * passes on the key from onUploadSuccess.
 */
package unnamed;

import android.content.Context;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.UploadToken;
import com.zalnera.social.bean.circle.MemberAttend;
import com.zalnera.social.bean.file.WitsImageInfo;

import java.util.List;
import io.reactivex.functions.Function;

public class CircleAttendPresenter extends AbsPresenter<CircleAttendPresenter.CircleAttendView> {

    private MemberApi memberService = ApiClient.create(MemberApi.class);
    private FileService fileService = ApiClient.create(FileService.class);

    public CircleAttendPresenter(CircleAttendView view) {
        super(view);
    }

    public void uploadImage(Context context, String path) {
        WitsImageInfo image = new WitsImageInfo();
        image.filePath = path;
        io.reactivex.Observable.wrap(ImageInfoRequests.load(context, image))
                      .flatMap(new Function<WitsImageInfo, io.reactivex.Observable<ResponseBody<List<UploadToken>>>>() {
                          @Override
                          public io.reactivex.Observable<ResponseBody<List<UploadToken>>> apply(WitsImageInfo image) {
                              // The second argument is true here, unlike the false used for
                              // avatars in AccountBindPresenter.
                              UploadToken.UploadParams representativeParms = new UploadToken.UploadParams(1, true);
                              return fileService.getUploadToken(representativeParms);
                          }
                      })
                      .compose(new RequestTransformer())
                      .compose(new FileUploadTransformer(image))
                      .subscribe(new EntitySubscriber<WitsImageInfo>(getView()) {
                          @Override
                          public void onNext(WitsImageInfo witsFile) {
                              // The view may be detached by the time the upload ends.
                              if(getView() != null){
                                  getView().onUploadSuccess(witsFile.key);
                              }
                          }
                      });

    }

    public void attendCircle(int circle_id, String message, String key){
        MemberAttend attend = new MemberAttend();
        attend.circle_id = circle_id;
        attend.reason = message;
        attend.image_key = key;
        addDisposable(memberService.attend(attend).compose(new RequestTransformer<String>()).subscribeWith(new EntitySubscriber<String>(getView()) {
            @Override
            public void onNext(String s) {
                if(getView() != null){
                    // The reply string is handed to onAttendSuccess as is.
                    getView().onAttendSuccess(s);
                }
            }
        }));
    }

    public interface CircleAttendView extends IBaseNetView {

        void onAttendSuccess(String token);
        void onUploadSuccess(String key);

    }

}
