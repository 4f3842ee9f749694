/*
 * Lets one callback decide each row's view type, make its holder and bind its item, in place of
 * the base helper's ViewTypeRegistry path. The Builder adds the callback and a page-loader setter
 * on top of the base builder, and build() will not proceed without both.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A MultiRecyclerHelper whose rows come from a MutiRecyclerHelperCallBack instead of a
 * ViewTypeRegistry; the items from its page loader.
 */
public class MutiRecyclerHelper<T, VH extends BaseViewHolder<T>> extends MultiRecyclerHelper<T> {

    private final MutiRecyclerHelperCallBack<T, VH> callback;

    MutiRecyclerHelper(Builder<T, VH> config) {
        super(config);
        this.callback = config.callback;
    }

    public MutiRecyclerHelper<T, VH> bindRecyclerView(RecyclerView recyclerView) {
        // attachTo returns the base type, so this wrapper keeps the subtype for chaining.
        attachTo(recyclerView);
        return this;
    }

    @Override
    protected int itemViewType(int position) {
        return callback.getItemViewType(position, getDataAdapter().getItem(position));
    }

    @Override
    protected BaseViewHolder<?> createHolder(ViewGroup parent, int viewType) {
        return callback.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindHolder(BaseViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder above, that is from the
        // callback, which returns VH.
        callback.onBindHolder((VH) holder, getDataAdapter().getItem(position), position);
    }

    public static class Builder<T, VH extends BaseViewHolder<T>> extends MultiRecyclerHelper.Builder<T> {
        private MutiRecyclerHelperCallBack<T, VH> callback;

        /**
         * Does the same as setDataAdapter but returns this builder, so calls can be chained.
         */
        public Builder<T, VH> setPageLoader(DataAdapter<T> pageLoader) {
            setDataAdapter(pageLoader);
            return this;
        }

        public Builder<T, VH> setCallback(MutiRecyclerHelperCallBack<T, VH> callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public MutiRecyclerHelper<T, VH> build() {
            if (getDataAdapter() == null || callback == null) throw new IllegalStateException("no page loader or callback");
            return new MutiRecyclerHelper<>(this);
        }
    }
}
