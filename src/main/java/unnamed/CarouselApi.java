/*
 * A Retrofit request for one page's banner carousel; the page name goes into the "page" query
 * parameter and the wrapped CarouselEntity arrives through an Observable.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.carousel.CarouselEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The banner carousel of a page ("circle_page", "course_page").
 */
public interface CarouselApi {

    @GET("apiv1/carousel/get")
    Observable<ResponseBody<CarouselEntity>> getCarousel(@Query("page") String page);
}
