/*
 * Mutable pair of an enabled flag and text, starting disabled with empty text.
 */
package unnamed;

public class SwitchState {
    public boolean enabled = false;
    public String text = "";
}
