/*
 * Contract for a view piece: it supplies its layout id and container, and receives the inflated
 * view, saved state, and ready and dismiss calls.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public interface ViewCallback {

    int getLayoutId();

    public void onReady();

    public void restoreState(Bundle savedInstanceState);

    public void attachView(View inflate);

    public ViewGroup getContainer();

    public void dismissDialog();
}
