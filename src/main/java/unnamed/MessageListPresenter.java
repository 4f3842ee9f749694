/*
 * Loads one feed type's items twenty at a time and passes each page to the Callback with its next
 * cursor and total count. The feed type is fixed when the presenter is made and is sent with every
 * request. The caller keeps the cursor and hands it back to loadFeeds to get the following page.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.feed.FeedItem;
import com.zalnera.social.bean.listdata.ListResp;

import java.util.List;

/**
 * Pages of the feed (notices, applications, likes and comments) of one feed type.
 */
public class MessageListPresenter extends AbsPresenter<MessageListPresenter.Callback> {

    public interface Callback extends IBaseNetView {
        void onFeedsLoaded(List<FeedItem> feeds, String nextCursor, int count);
    }

    private final FeedApi api = ApiClient.create(FeedApi.class);
    private final String feedType;

    public MessageListPresenter(Callback view, String feedType) {
        super(view);
        this.feedType = feedType;
    }

    /** The page after cursor; an empty or null cursor asks for the first page. */
    public void loadFeeds(String cursor) {
        addSubscription(api.loadFeeds(cursor == null ? "" : cursor, 20, feedType)
                .compose(new RequestTransformer<ListResp<FeedItem>>())
                .subscribeWith(new EntitySubscriber<ListResp<FeedItem>>(getView()) {
                    @Override
                    public void onNext(ListResp<FeedItem> page) {
                        if (getView() != null) {
                            // next_cursor is not stored here, so the caller must pass it back to
                            // loadFeeds to page on.
                            getView().onFeedsLoaded(page.items, page.next_cursor, page.total_count);
                        }
                    }
                }));
    }
}
