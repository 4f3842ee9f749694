/*
 * Base activity that creates its presenter, runs the superclass onCreate, then hands the launch
 * intent to handleNewIntent, whose default calls initData. On destroy it detaches the presenter
 * when one exists.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.zalnera.android.basic.app.activity.WitsActivity;

public abstract class BaseMvpActivity<P extends AbsPresenter> extends WitsActivity {
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter already exists while that call runs.
        this.presenter = createPresenter();
        super.onCreate(savedInstanceState);
        handleNewIntent(getIntent());
    }

    public abstract P createPresenter();

    /** Reads the intent the activity was started (or restarted) with; by default initData. */
    protected void handleNewIntent(Intent intent) {
        initData(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        P p = this.presenter;
        if (p != null) {
            p.detach();
        }
    }
}
