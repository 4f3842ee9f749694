/*
 * A single getter for the span count that the grid gives that row.
 */
package unnamed;

/**
 * Span count that a full-width row (the load-more row) takes in a grid.
 */
public interface SpanCountProvider {
    int getSpanCount();
}
