package unnamed;

/**
 * Marks an activity or fragment whose pages the analytics SDK does not track.
 */
public interface Untracked {
}
