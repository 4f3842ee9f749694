/*
 * The annotation is kept at runtime, so its value can be read from the annotated class by
 * reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The name of an app component (a delegate the Application runs), put on its class. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentName {
    String value();
}
