/*
 * List item carrying a title and reporting the fixed view type 2.
 */
package unnamed;

public class TitleItem implements ViewTypeItem {
    public String title;

    @Override
    public int getViewType() {
        return 2;
    }
}
