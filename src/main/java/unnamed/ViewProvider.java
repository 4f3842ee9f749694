/*
 * Subclasses supply a layout id and two hooks, and the constructor drives both inflation and view
 * lookup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A reusable card: inflates its layout, finds its views once (initView) and binds data to them
 * (setData). A BaseViewHolder can wrap it for a RecyclerView.
 */
public abstract class ViewProvider<T> {

    protected final Context mContext;
    protected final View itemView;

    public ViewProvider(Context context) {
        this.mContext = context;
        // Inflated without a parent, so the XML root's layout params are dropped and whoever adds
        // the view must supply them.
        this.itemView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        // Runs from the base constructor before subclass field initializers, so initView must not
        // rely on subclass fields.
        initView(itemView);
    }

    public Context getContext() {
        return mContext;
    }

    public View getView() {
        return itemView;
    }

    public abstract int getLayoutRes();

    public abstract void initView(View view);

    public abstract void setData(T data);
}
