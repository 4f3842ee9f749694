/*
 * Fragment base that builds its presenter through createPresenter right after super.onCreate and
 * detaches it in onDestroy. The presenter is therefore null before onCreate, or if createPresenter
 * returns null.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalnera.android.basic.network.entity.IBaseNetView;

abstract public class PresenterFragment<P extends AbsPresenter> extends WitsFragment implements IBaseNetView {
    public P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detach();
    }

    abstract public P createPresenter();


    public void onRefresh() {
    }

    /**
     * Both network error callbacks return false unless a subclass overrides them.
     */
    @Override
    public boolean apiError(int code, String message) {
        return false;
    }

    @Override
    public boolean error(Throwable e) {
        return false;
    }
}
