/*
 * Share payload for an article, holding a title, URL, image URL and optional description. The
 * fields are set only through the constructors and exposed through getters.
 */
package unnamed;

public class ShareInfo implements ArticleShareInfo {

    private String title;
    private String url;
    private String imageUrl;
    private String description;

    public ShareInfo(String title, String url, String imageUrl) {
        // The three-argument form leaves description null.
        this(title, url, imageUrl, null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShareInfo(String title, String url, String imageUrl, String description) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
