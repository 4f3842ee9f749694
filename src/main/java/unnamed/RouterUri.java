/*
 * Runtime retention lets RouteUtils.getRoutes read it by reflection; it fits only on types.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Same as {@link Route}: the router URIs of an activity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterUri {
    String[] value();
}
