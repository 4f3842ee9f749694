/*
 * Receives ScaleBehavior's stretched height on every change, and one refresh request for each
 * release pulled far enough.
 */
package android.support.design.widget;

/**
 * Told by ScaleBehavior how far its header is stretched by a pull at the top, and when a pull was
 * long enough to refresh.
 */
public interface ScaleRefreshWrapper {
    void onOffset(int currentHeight, int maxHeight);

    void onRefresh();
}
