/*
 * Kept at runtime so it can be read reflectively, and @Inherited so a subclass of an annotated
 * holder gets its layout unless it is annotated itself.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a holder class registered in a ViewTypeRegistry is created with.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ItemLayout {
    int layout();
}
