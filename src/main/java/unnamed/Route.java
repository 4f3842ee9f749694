package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The router URIs of an activity, e.g. "wits://localhost/circles/:i{extra_circle_id}": a path segment
 * ":i{name}" is put into the intent as an int extra, ":s{name}" as a string extra. Read by the router at
 * init from the activities of the manifest.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value();
}
