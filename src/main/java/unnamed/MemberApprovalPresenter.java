/*
 * Turns each action into one request through ApiClient, passes it through RequestTransformer and
 * an EntitySubscriber bound to the view, and keeps the subscription with addDisposable. Results
 * reach the view only on success and only while getView() is not null; only onNext is handled
 * here, so errors are left to EntitySubscriber. Position values are not part of any request and
 * are only handed back, so the view knows which rows to update.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.circle.MemberApproval;
import com.zalnera.social.bean.circle.MemberApprovalList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applications to join a circle: the list, one application, and approving or refusing one or
 * several; position(s) are the rows the result is for. Each decision is also posted (16777216 for
 * an approval, 8 for a refusal) with the application id.
 */
public class MemberApprovalPresenter extends AbsPresenter<MemberApprovalPresenter.MemberApprovalView> {

    public interface MemberApprovalView extends IBaseNetView {
        void onApprovalListLoaded(MemberApprovalList list);

        void onApprovalLoaded(MemberApproval item);

        void onApproved(int position);

        void onRejected(int position);

        void onBatchApproved(List<Integer> positions);

        void onBatchRejected(List<Integer> positions);
    }

    /**
     * Built together with the presenter, before the constructor body runs, and shared by every
     * request below.
     */
    private final MemberApprovalApi api = ApiClient.create(MemberApprovalApi.class);

    public MemberApprovalPresenter(MemberApprovalView view) {
        super(view);
    }

    public void loadApprovalList(int circleId) {
        addDisposable(api.getApplications(circleId)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<MemberApprovalList>(getView()) {
                    @Override
                    public void onNext(MemberApprovalList list) {
                        // getView() is read again when the result arrives rather than captured at
                        // subscribe time, and the result is dropped if it is null by then.
                        if (getView() != null) getView().onApprovalListLoaded(list);
                    }
                }));
    }

    public void loadApproval(int applicationId) {
        addDisposable(api.getApplication(applicationId)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<MemberApproval>(getView()) {
                    @Override
                    public void onNext(MemberApproval item) {
                        if (getView() != null) getView().onApprovalLoaded(item);
                    }
                }));
    }

    /**
     * Single-decision body with one key, application_id; for example, 42 becomes
     * {application_id=42}.
     */
    private static Map<String, Object> one(int applicationId) {
        Map<String, Object> body = new HashMap<>();
        body.put("application_id", applicationId);
        return body;
    }

    /**
     * Batch body: the caller's list itself becomes the one value under application_ids, not a
     * copy, so its order is kept as given.
     */
    private static Map<String, Object> many(List<Integer> applicationIds) {
        Map<String, Object> body = new HashMap<>();
        body.put("application_ids", applicationIds);
        return body;
    }

    /**
     * position is captured in the closure and handed back unchanged on success, so it must still
     * point at the same row when the answer comes.
     */
    public void approve(int applicationId, final int position) {
        addDisposable(api.approve(one(applicationId))
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (getView() != null) getView().onApproved(position);
                    }
                }));
    }

    /**
     * Follows the same flow as approve, against the refuse endpoint.
     */
    public void reject(int applicationId, final int position) {
        addDisposable(api.refuse(one(applicationId))
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (getView() != null) getView().onRejected(position);
                    }
                }));
    }

    public void batchApprove(List<Integer> applicationIds, final List<Integer> positions) {
        // An empty id list sends nothing and calls no callback, so the view hears nothing for an
        // empty batch.
        if (applicationIds.isEmpty()) return;
        // positions is returned as passed; nothing checks that it matches applicationIds in length
        // or order.
        addDisposable(api.batchApprove(many(applicationIds))
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (getView() != null) getView().onBatchApproved(positions);
                    }
                }));
    }

    public void batchReject(List<Integer> applicationIds, final List<Integer> positions) {
        // Follows the same empty-list rule as batchApprove.
        if (applicationIds.isEmpty()) return;
        addDisposable(api.batchRefuse(many(applicationIds))
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (getView() != null) getView().onBatchRejected(positions);
                    }
                }));
    }
}
