/*
 * loadCategories sends one request, passes it through RequestTransformer and registers the
 * subscription with addDisposable. On success it hands the view the category items, or an empty
 * list when the server sent none, so the view never receives null. Nothing is shown if getView()
 * returns null when the response arrives.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.circle.Category;
import com.zalnera.social.bean.circle.CircleCategories;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle categories offered when a circle is created or edited.
 */
public class CreateCirclePresenter extends AbsPresenter<CreateCirclePresenter.CategoryView> {

    public interface CategoryView extends IBaseNetView {
        void showCategories(List<Category> categories);
    }

    private final CircleApi api = ApiClient.create(CircleApi.class);

    public CreateCirclePresenter(CategoryView view) {
        super(view);
    }

    public void loadCategories() {
        addDisposable(api.getCategories()
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<CircleCategories>(getView()) {
                    @Override
                    public void onNext(CircleCategories categories) {
                        if (getView() != null) {
                            getView().showCategories(categories.items != null ? categories.items : new ArrayList<>());
                        }
                    }
                }));
    }
}
