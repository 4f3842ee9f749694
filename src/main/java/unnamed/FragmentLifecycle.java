/*
 * Both callbacks take no arguments, so an implementer tracks any page state itself.
 */
package unnamed;

/**
 * A page fragment that its pager tells when it becomes the current page and when it stops being
 * it.
 */
public interface FragmentLifecycle {

    void onPauseFragment();

    void onResumeFragment();
}
