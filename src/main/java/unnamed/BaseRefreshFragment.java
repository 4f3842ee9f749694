/*
 * Wraps the content view that a subclass builds in a pull-to-refresh layout created in code, and
 * listens for the refresh gesture itself. It also gives no-op defaults for loading data and for
 * the network error hooks.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.widget.WitsRefreshLayout;

/**
 * 集成SwipeRefreshLayout的BaseFragment
 */
public abstract class BaseRefreshFragment<E extends AbsPresenter> extends PresenterFragment<E> implements
        SwipeRefreshLayout.OnRefreshListener, IBaseNetView {
    /**
     * Assigned only in onCreateView, so the refresh helpers below must not run before the view is
     * created.
     */
    protected WitsRefreshLayout refreshLayout;

    /**
     * The spinner changes only when its current state differs, so repeated calls do nothing extra.
     */
    public void stopRefreshing() {
        if (isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void startRefreshing() {
        if (!isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new WitsRefreshLayout(getActivity());
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(this);
        // getView builds the content, which is stored and read back so that it becomes the refresh
        // layout's child.
        setMContentView(getView(inflater, container, savedInstanceState));
        refreshLayout.setFocusable(true);
        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.addView(getMContentView());
        return refreshLayout;
    }

    /**
     * 加载数据
     */
    @Override
    public void getData() {

    }

    @Override
    public boolean apiError(int code, String msg) {
        return false;
    }

    @Override
    public boolean error(Throwable e) {
        return false;
    }
}
