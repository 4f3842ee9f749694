/*
 * Pairs a type test for a class with a conversion of an Object value.
 */
package unnamed;

public interface ValueConverter {
    boolean isSupported(Class<?> clazz);
    Object convert(Object value);
}
