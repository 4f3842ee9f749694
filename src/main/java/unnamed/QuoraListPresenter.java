package unnamed;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.bean.topic.TopicList;

/**
 * The questions and answers of a circle page by page (all, or only those answered by or asked to
 * the user), and the circle's answerers.
 */
public class QuoraListPresenter extends AbsPresenter<QuoraListPresenter.QuoraListView> {

    public interface QuoraListView extends IBaseNetView {
        void onTopicListLoaded(TopicList result);

        void onMembersLoaded(MemberList data);
    }

    private static final int PAGE_SIZE = 20;

    private final QuestionApi api = ApiClient.create(QuestionApi.class);

    public QuoraListPresenter(QuoraListView view) {
        super(view);
    }

    /** cursor: null for the first page. */
    public void loadQuestions(int circleId, String cursor, boolean answersByMe, boolean answersToMe) {
        addDisposable(api.getTopicAnswers(circleId, cursor == null ? "" : cursor, PAGE_SIZE, answersByMe, answersToMe)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<TopicList>(getView()) {
                    @Override
                    public void onNext(TopicList result) {
                        if (getView() != null) getView().onTopicListLoaded(result);
                    }
                }));
    }

    public void loadMembers(int circleId) {
        addDisposable(api.getCircleAnswerers(circleId)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<MemberList>(getView()) {
                    @Override
                    public void onNext(MemberList data) {
                        if (getView() != null) getView().onMembersLoaded(data);
                    }
                }));
    }
}
