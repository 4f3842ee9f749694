package unnamed;

/**
 * A page that can be shared as a link card: title, description, cover image and address.
 */
public interface ArticleShareInfo {

    String getTitle();

    String getDescription();

    String getImageUrl();

    String getUrl();
}
