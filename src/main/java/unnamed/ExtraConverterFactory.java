/*
 * Retrofit converter factory that turns a response body into a String when a service method
 * declares String as its result.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A response read as plain text, for services that return a String.
 */
public class ExtraConverterFactory extends Converter.Factory {

    public static ExtraConverterFactory create() {
        return new ExtraConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to try the next registered factory for every other type.
        if (type != String.class) {
            return null;
        }
        // string() reads the whole body into memory as text.
        return (Converter<ResponseBody, String>) ResponseBody::string;
    }
}
