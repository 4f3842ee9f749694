/*
 * Specializes the generic list contract to DiscoveryCategory items: the view interface adds
 * nothing, and the abstract presenter only hands its non-null view to ListContract.Presenter.
 */
package unnamed;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.discover.DiscoveryCategory;

import android.support.annotation.NonNull;

public interface DiscoverTabContract {
    interface CategoryListCallback extends ListContract.View<DiscoveryCategory> {
    }

    public abstract class CategoryListPresenter extends ListContract.Presenter<DiscoveryCategory, CategoryListCallback> {
        public CategoryListPresenter(@NonNull CategoryListCallback view) {
            super(view);
        }
    }
}
