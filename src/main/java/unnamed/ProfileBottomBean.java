package unnamed;

/**
 * One row of the profile's more-menu: an icon-font glyph and a title.
 */
public class ProfileBottomBean {
    private String icon;
    private String title;

    public ProfileBottomBean(String icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
