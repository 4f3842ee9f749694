/*
 * Holds one shared constant, MAX_COUNT, whose value is 10.
 */
package unnamed;

public final class Constants {

    public static final int MAX_COUNT = 10;

}
