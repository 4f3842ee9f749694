package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder over a plain item view or over a ViewProvider (which inflates and binds its
 * own view). setData2 is the same bind as setData.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected View view;
    protected ViewProvider<T> viewProvider;
    protected T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }

    public BaseViewHolder(ViewProvider<T> viewProvider) {
        super(viewProvider.getView());
        this.view = viewProvider.getView();
        this.viewProvider = viewProvider;
    }

    public ViewProvider<T> getProvider() {
        return viewProvider;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setData2(T data) {
        setData(data);
    }
}
