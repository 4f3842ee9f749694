/*
 * Fetches a course's detail and one of its content items and hands the pair to the view. loadData
 * zips the two requests, each passed through RequestTransformer, with ResultCombiner, which calls
 * formatImage on the content and wraps both in a Result. The view receives that Result along with
 * the caller's ci value.
 */
package unnamed

import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.curriculum.CourseContentInfo
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class CurriculumArticlePresenter(id: String, course_id: String, v: PaidDetailCallBack) : AbsPresenter<PaidDetailCallBack>(v) {

    var id: String
    val course_id: String

    init {
        this.course_id = course_id
        this.id = id
    }

    fun loadData(ci: String) {
        // zip emits only after both requests have emitted, pairing their first items; if either
        // fails, the empty error consumer runs and the view gets no callback.
        val d = Observable.zip(ApiClient.create(CourseService::class.java)
                .getCourseDetail(course_id)
                .compose(RequestTransformer()), ApiClient.create(CourseService::class.java)
                .getContentDetail(id, course_id)
                .compose(RequestTransformer()), ResultCombiner.instance)
                .subscribe(Consumer<com.zalnera.social.bean.curriculum.Result> { result -> view?.onDetailLoaded(ci, result) },
                        Consumer<Throwable> { })

        // Passed to addDisposable so the presenter tracks this subscription.
        addDisposable(d)
    }

    fun loadCipherHash(s: String, d: String) {

    }

    fun changeFont() {

    }

    // Joins the course detail and the article content into a single result
    private class ResultCombiner : BiFunction<CourseDetailEntity, CourseContentInfo, com.zalnera.social.bean.curriculum.Result> {
        override fun apply(t1: CourseDetailEntity, t2: CourseContentInfo): com.zalnera.social.bean.curriculum.Result {
            // Alters the content object in place before it is wrapped.
            t2.formatImage()
            return com.zalnera.social.bean.curriculum.Result(t1, t2)
        }

        companion object {
            /**
             * One shared instance is enough because the combiner holds no state.
             */
            val instance = ResultCombiner()
        }
    }
}
