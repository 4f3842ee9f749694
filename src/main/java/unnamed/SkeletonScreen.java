package unnamed;

/**
 * A loading placeholder shown in place of a view's content until the content arrives.
 */
public interface SkeletonScreen {
    void show();

    void hide();
}
