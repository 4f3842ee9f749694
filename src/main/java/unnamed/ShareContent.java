/*
 * Adds to ArticleShareInfo a shareable check and an onShared call.
 */
package unnamed;

/**
 * Share info of a screen (a course, a book) that may not be shareable yet.
 */
public interface ShareContent extends ArticleShareInfo {

    boolean isShareable();

    void onShared();
}
