/*
 * Gives the URL, title, text and image URL that a share of the page uses.
 */
package unnamed;

/**
 * A web page that carries its own share info (its share meta tags).
 */
public interface ShareProvider {

    String ShareUrl();

    String ShareTitle();

    String ShareContent();

    String ShareImgUrl();
}
