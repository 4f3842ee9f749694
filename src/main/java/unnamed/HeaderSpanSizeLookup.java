/*
 * Grid span lookup that gives positions the adapter reports as footer positions the provider's
 * span count, and asks the wrapped delegate, still exposed by getDelegate, for every other
 * position.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final GridLayoutManager.SpanSizeLookup delegate;
    private final LoadMoreAdapter headerCheck;
    private final SpanCountProvider headerSpan;

    public HeaderSpanSizeLookup(GridLayoutManager.SpanSizeLookup delegate, SpanCountProvider headerSpan, LoadMoreAdapter headerCheck) {
        this.delegate = delegate;
        this.headerSpan = headerSpan;
        this.headerCheck = headerCheck;
    }

    public GridLayoutManager.SpanSizeLookup getDelegate() {
        return this.delegate;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: provider count 3, delegate answer 1: a footer spans 3 columns, other items 1.
        return this.headerCheck.isFooterPosition(position) ? this.headerSpan.getSpanCount() : this.delegate.getSpanSize(position);
    }
}
