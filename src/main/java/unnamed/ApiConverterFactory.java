/*
 * Acts as a Retrofit Converter.Factory: responses go to FastJsonResponseBodyConverter for the
 * declared type, and requests go to JsonRequestConverter whatever their type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson for request bodies and responses; a plain String response is left to
 * ExtraConverterFactory.
 */
public class ApiConverterFactory extends Converter.Factory {

    public static ApiConverterFactory create() {
        return new ApiConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Matches only the exact type String, and returning null makes Retrofit ask the next
        // registered factory. A generic wrapper such as ResponseBody<String> from the API
        // interfaces is still parsed here.
        if (type == String.class) {
            return null;
        }
        return new FastJsonResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A new converter is created for each call, and the annotations are not consulted.
        return new JsonRequestConverter<>();
    }
}
