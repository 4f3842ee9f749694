/*
 * Turns an HTTP response body into an object of the type given at construction, for use as a
 * Retrofit response converter. It reads the whole body as UTF-8 text and parses it with fastjson.
 * Any failure is printed and rethrown as an IOException, the only checked exception convert
 * declares.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "FastJsonResponseBodyConverter";
    private static final Charset CHARSET = Charset.forName("UTF-8");
    private Type type;

    public FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    public T convert(ResponseBody value) throws IOException {
        InputStreamReader streamReader = null;
        BufferedReader reader = null;

        Object parsed;
        try {
            streamReader = new InputStreamReader(value.byteStream(), CHARSET);
            reader = new BufferedReader(streamReader);
            StringBuilder content = new StringBuilder();

            // readLine strips line terminators, so the lines are joined with nothing between them;
            // in valid JSON those breaks are only whitespace, so the parsed value is unchanged.
            for(String singleLine = reader.readLine(); singleLine != null; singleLine = reader.readLine()) {
                content.append(singleLine);
            }

            String temp = content.toString();
            Object result = JSON.parseObject(temp, this.type);
            parsed = result;
        } catch (Exception e) {
            e.printStackTrace();
            // An IOException passes through unchanged; anything else, such as a fastjson parse
            // error, is wrapped, so convert only ever fails with IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // Closing the InputStreamReader also closes the body's byte stream; errors while
            // closing are ignored so they cannot replace the result or the original exception.
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException ignored) {
                    ;
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    ;
                }
            }

        }

        // Unchecked cast: fastjson built the object for this.type, so it is a T only when the
        // converter was created with the Type matching T.
        return (T) parsed;
    }
}
