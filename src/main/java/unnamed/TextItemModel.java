package unnamed;

public class TextItemModel implements ViewTypeItem2 {

    public String text;


    @Override
    public int getViewType() {
        // View type 1 marks a plain text item.
        return 1;
    }

}
