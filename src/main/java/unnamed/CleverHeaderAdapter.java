/*
 * Redeclares onCreateDataHolder as abstract with the narrower return type BaseCleverHolder, so
 * every subclass builds its rows as BaseCleverHolders; the context is passed straight to
 * BaseAdapter.
 */
package unnamed;

import android.content.Context;

/**
 * A BaseAdapter whose rows are BaseCleverHolders (onCreateDataHolder returns one, onBindDataHolder
 * takes one).
 */
public abstract class CleverHeaderAdapter<T> extends BaseAdapter<T> {

    public CleverHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public abstract BaseCleverHolder<?> onCreateDataHolder(android.view.ViewGroup parent, int viewType);
}
