/*
 * Holds a LinearLayoutManager subclass whose vertical scrolling can be switched off, letting a
 * parent freeze list scrolling while it handles drags itself.
 */
package com.zalnera.social.ui.post.label;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LabelLayoutHolder {

    static class LockableLinearLayoutManager extends LinearLayoutManager {

        public LockableLinearLayoutManager(Context context) {
            super(context);
        }

        private boolean scrollEnabled = true;

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling needs both the flag and the base manager's own vertical check; it starts
            // enabled.
            return scrollEnabled && super.canScrollVertically();
        }
    }
}
