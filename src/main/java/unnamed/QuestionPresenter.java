/*
 * Loads and changes questions through QuestionApi and feeds the results to the attached view. Both
 * list loads fetch pages of 20 and pass the items, the next cursor and the total count to a
 * QuestionListView, so the view given to the constructor must implement that interface. Loads and
 * deletes are registered with addSubscription, while marking only logs the reply.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.listdata.ListResp;
import com.zalnera.social.bean.quora.Question;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionPresenter extends AbsPresenter {

    /**
     * Receives one page per call; nextCursor is what the next loadQuestions call takes as its
     * cursor argument.
     */
    public interface QuestionListView extends IBaseNetView{
        void showQuestions(List<Question> questions, String nextCursor, int totalCount);
    }
    private QuestionApi questionApi = ApiClient.create(QuestionApi.class);
    public QuestionPresenter(IBaseNetView view) {
        super(view);
    }

    /**
     * Fetches unanswered questions for the topic, 20 per page, starting at cursor.
     */
    public void loadQuestions(int topic_id, String cursor){
        addSubscription(questionApi
                .getUnansweredQuestions(topic_id, cursor, 20)
                .compose(new RequestTransformer<ListResp<Question>>())
                .subscribeWith(new EntitySubscriber<ListResp<Question>>() {
                    @Override
                    public void onNext(ListResp<Question> questionListResp) {
                        // The view may be gone when the response arrives, so the page is dropped
                        // instead of shown.
                        if(getView() == null)
                            return;
                        Logger.print(JSON.toJSONString(questionListResp));
                        ((QuestionListView)getView()).showQuestions(questionListResp.items, questionListResp.next_cursor, questionListResp.total_count);
                    }
                }));
    }

    /**
     * Fetches through getMyQuestions; sort is passed straight to the API along with the same page
     * size of 20.
     */
    public void loadQuestions(int topic_id, String cursor, int sort){
        addSubscription(questionApi
                .getMyQuestions(topic_id, cursor, 20, sort)
                .compose(new RequestTransformer<ListResp<Question>>())
                .subscribeWith(new EntitySubscriber<ListResp<Question>>() {
                    @Override
                    public void onNext(ListResp<Question> questionListResp) {
                        if(getView() == null)
                            return;
                        Logger.print(JSON.toJSONString(questionListResp));
                        ((QuestionListView)getView()).showQuestions(questionListResp.items, questionListResp.next_cursor, questionListResp.total_count);
                    }
                }));
    }

    /** Deletes the question; the screens drop its row themselves. */
    public void deleteQuestion(int question_id) {
        Map<String, Integer> params = new HashMap<>();
        params.put("question_id", question_id);
        addSubscription(questionApi.deleteQuestion(params)
                .compose(new RequestTransformer<String>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                    }
                }));
    }

    public void markQuestion(int question_id){
        Map<String, Object> params = new HashMap<>();
        params.put("question_id", question_id);
        // The reply is only logged, and the empty error handler means a failure is not reported
        // anywhere.
        questionApi.markQuestion(params).compose(SchedulerProvider.<ResponseBody<String>>applySchedulers()).subscribe(body -> {
            Logger.print((String) body.getData());
        }, error -> {

        });
    }
}
