/*
 * Singly linked node holding an index and a CacheEntry.
 */
package unnamed;

class TimedNode {
    int index;
    CacheEntry entry;
    TimedNode next;

    TimedNode() {
    }
}
