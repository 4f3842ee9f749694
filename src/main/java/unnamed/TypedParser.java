/*
 * Turns a string into a T, given the target reflective Type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypedParser<T> {
    T parse(String str, Type type);
}
