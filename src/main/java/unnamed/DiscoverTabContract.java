package unnamed;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.discover.DiscoveryCategory;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004", d2 = {"Lcom/zalnera/social/business/discover/tab/DiscoverTabContract;", "", "Presenter", "View", "wits_WitsRelease"}, k = 1, mv = {1, 1, 15})
public interface DiscoverTabContract {
    interface CategoryListCallback extends ListContract.View<DiscoveryCategory> {
    }

    public abstract class CategoryListPresenter extends ListContract.Presenter<DiscoveryCategory, CategoryListCallback> {
        public CategoryListPresenter(@fl0 CategoryListCallback view) {
            super(view);
        }
    }
}
