package unnamed;

/**
 * The two actions of the blacklist options dialog.
 */
public interface OptionsListener {

    /** Opens the user's profile. */
    void onView();

    /** Takes the user off the blacklist. */
    void onDelete();
}
