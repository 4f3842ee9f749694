/*
 * Null test for any object, true only for null.
 */
package unnamed;

public class ObjectUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }
}
