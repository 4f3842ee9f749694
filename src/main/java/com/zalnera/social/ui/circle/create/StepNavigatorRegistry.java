/*
 * Holds one global map from a host Context to its StepNavigator, so step fragments can find their
 * navigator from the host context alone. Hosts register and unregister; fragments call
 * getNavigator and must handle null.
 */
package com.zalnera.social.ui.circle.create;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StepNavigatorRegistry {

    private static final StepNavigatorRegistry INSTANCE = new StepNavigatorRegistry();

    /**
     * A plain HashMap keyed by context; entries stay until unregister is called for that context.
     */
    public Map<Context, StepNavigator> navigators = new HashMap<>();

    private StepNavigatorRegistry() {
    }

    public static StepNavigatorRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Removing a context that was never registered does nothing.
     */
    public void unregister(Context context) {
        if (navigators.containsKey(context)){
            navigators.remove(context);
        }
    }

    /**
     * The first navigator registered for a context wins; later calls for the same context are
     * ignored until it is unregistered.
     */
    public void register(Context context,StepNavigator navigator) {
        if (!navigators.containsKey(context)){
            navigators.put(context,navigator);
        }
    }

    /**
     * Returns null for an unregistered context, which both step fragments check before navigating.
     */
    public StepNavigator getNavigator(Context context){
        return navigators.get(context);
    }
}
