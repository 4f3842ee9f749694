/*
 * A plain model holding text for a list row of view type 1.
 */
package unnamed;

public class TextItemModel implements ViewTypeItem {

    public String text;


    @Override
    public int getViewType() {
        return 1;
    }

}
