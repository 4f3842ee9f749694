/*
 * A method annotation that carries an event name; RUNTIME retention keeps it readable by
 * reflection while the app runs.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the analytics event of a method; its parameters are named by ParamName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackEvent {
    String value();
}
