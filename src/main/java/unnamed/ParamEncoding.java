package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于请求参数的编码标志注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamEncoding {
    /**
     * the encoding of the parameter
     *
     * @return notes the encoding method of the parameter
     */
    String encoding() default "binary";
}
