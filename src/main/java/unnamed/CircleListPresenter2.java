/*
 * Loads a paged list of circles, deletes a circle and saves a new circle order, passing results to
 * a CircleListView. loadCircles asks for 20 items starting at cursor, and its subscriber fills the
 * shared circles list. Cached data replaces the list; network data replaces it on the first page
 * and is appended after that, with next_cursor kept for the next call. refresh(true) resets the
 * cursor so the next load starts from the first page. getView is checked for null before each view
 * callback.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.network.entity.ListSubscriber;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.CircleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CircleListPresenter2 extends AbsPresenter<CircleListPresenter2.CircleListView> {

    /**
     * Null means the first page; after each network page it holds that response's next_cursor.
     */
    private String cursor = null;
    /**
     * Set by the first onData; from then on every load passes a cache age of 0.
     */
    private boolean loaded = false;
    /**
     * The same list object is passed to showCircles every time, so the view always receives this
     * one instance.
     */
    private List<CircleDetail> circles = new ArrayList<>();
    private CircleApi api;
    private MemberApi circleApi;

    public CircleListPresenter2(CircleListView view) {
        super(view);
        // Both services are built from ApiClient's static base URL, so setBaseUrl must run before
        // this presenter is created.
        api = ApiClient.create(CircleApi.class);
        circleApi = ApiClient.create(MemberApi.class);

    }

    /**
     * The cache age is 864000000 ms, which is 10 × 86,400,000 or ten days. It is used only while
     * nothing has loaded and cursor is null; any later page or refresh passes 0.
     */
    private void loadCircles() {
        // Putting the user id in the key keeps the cached lists of different accounts apart.
        String key = AccountHelper.getUserId() + "circle_list";
        // 首次加载第一页时缓存有效期为 10 天
        api.getCircles(cursor, 20)
                .a(new RequestTransformer())
                .a(new ListSubscriber<CircleList>(getView(), key, CircleList.class, loaded || cursor != null ? 0 : 864000000) {
                    @Override
                    public void onData(CircleList data, boolean fromCache) {
                        // Cached and network data both set this, so even a cache hit turns the
                        // cache age off for later calls.
                        loaded = true;
                        // The cache branch always replaces the list and leaves cursor and the
                        // load-more button alone.
                        if (fromCache && CircleListPresenter2.this.getView() != null) {
                            circles.clear();
                            circles.addAll(data.items);
                            CircleListPresenter2.this.getView().showCircles(data.total_count, circles);
                        }
                        if (CircleListPresenter2.this.getView() != null && !fromCache) {
                            // A null cursor means this response is the first page, so the old
                            // items are dropped instead of repeated.
                            if (cursor == null) {
                                circles.clear();
                            }
                            // If the response has no next_cursor, cursor becomes null and the next
                            // load starts again from the first page.
                            cursor = data.next_cursor;
                            circles.addAll(data.items);
                            CircleListPresenter2.this.getView().showCircles(data.total_count, circles);
                            // The load-more button is shown after every network page, whatever
                            // next_cursor holds.
                            CircleListPresenter2.this.getView().setLoadMoreVisible(true);
                        }

                    }
                });
    }

    public void refresh(boolean enablePlaceHold) {
        if (enablePlaceHold) {
            cursor = null;
        }
        loadCircles();
    }

    /**
     * The id is sent in a "circle_id" entry. Only a successful response reaches onCircleDeleted,
     * and the local circles list is not changed here.
     */
    public void deleteCircle(int id) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("circle_id", id);

        addDisposable(circleApi.removeCircle(entity)
                .a(new RequestTransformer())
                .f(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (CircleListPresenter2.this.getView() != null) {
                            CircleListPresenter2.this.getView().onCircleDeleted();
                        }
                    }
                }));
    }

    /**
     * 更新圈子排序
     */
    public void sortCircles(List<CircleDetail> circles) {
        // A LinkedHashSet keeps the list order and drops repeated ids, so ids 3, 1, 3 are sent as
        // "[3,1]".
        Set<Integer> ids = new LinkedHashSet<>();
        for (CircleDetail item : circles) {
            ids.add(item.id);
        }
        Map<String, Object> param = new HashMap<>();
        // The whole order goes as one JSON array string in "circles_sequence".
        param.put("circles_sequence", JSON.toJSONString(ids));
        addDisposable(api.updateCircleOrder(param)
                .a(new RequestTransformer())
                .f(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // A success is only logged; the view is not told.
                        Logger.log("circleSort", "onNext: " + s);
                    }
                }));
    }


    public interface CircleListView extends IBaseNetView {

        void showCircles(int totalCounts, List<CircleDetail> circleDetails);

        void setLoadMoreVisible(boolean setButtonVisible);

        /**
         * 删除某一项
         */
        void onCircleDeleted();

    }
}
