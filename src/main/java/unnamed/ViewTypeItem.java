/*
 * Lets a list item choose its own row type by returning an int key.
 */
package unnamed;

/**
 * An item that tells which row type (ViewTypeRegistry) shows it.
 */
public interface ViewTypeItem {
    int getViewType();
}
