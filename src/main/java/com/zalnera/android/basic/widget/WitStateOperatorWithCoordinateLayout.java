/*
 * Subclass of EmptyViewHelper that changes only the return type of bind, so chained calls keep
 * this type.
 */
package com.zalnera.android.basic.widget;

import android.support.v7.widget.RecyclerView;

/**
 * State manager for a list inside a CoordinatorLayout: state views sit in a NestedScrollView (see
 * EmptyViewHelper) so they scroll with the app bar.
 */
public class WitStateOperatorWithCoordinateLayout extends EmptyViewHelper {

    @Override
    public WitStateOperatorWithCoordinateLayout bind(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        super.bind(recyclerView, adapter);
        return this;
    }
}
