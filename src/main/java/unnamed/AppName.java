/*
 * Kept at run time, so its single string can be read by reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The application's name, put on the Application class. */
@Retention(RetentionPolicy.RUNTIME)
public @interface AppName {
    String value();
}
