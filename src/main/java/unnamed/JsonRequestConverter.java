/*
 * Serializes any request value to JSON with fastjson and wraps the UTF-8 bytes in a body typed
 * application/json with a UTF-8 charset, as a Retrofit request converter.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * JSONFormRequestBody
 *
 */
public class JsonRequestConverter<T> implements Converter<T, RequestBody> {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(JSON_MEDIA_TYPE,
                JSON.toJSONString(value).getBytes(UTF8));
    }
}
