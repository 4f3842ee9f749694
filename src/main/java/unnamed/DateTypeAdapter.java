/*
 * Converts Date values, including subclasses, to epoch milliseconds and back again.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateTypeAdapter implements ValueConverter, ValueDeserializer {

  @Override
  public final boolean isSupported(Class<?> type) {
    return Date.class.isAssignableFrom(type);
  }

  @Override
  public final Object convert(Object source) {
    return ((Date) source).getTime();
  }

  @Override
  public final Object deserialize(Object source, Type type) {
    // source must be a Long; an Integer or any other type throws ClassCastException.
    return new Date((Long) source);
  }
}
