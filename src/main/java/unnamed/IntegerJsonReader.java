/*
 * Reads one JSON number, multiplies it by scale and rounds to the nearest integer; for example 1.3
 * with scale 2 gives 2.6, returned as 3.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class IntegerJsonReader implements ValueParser<Integer> {
    public final static IntegerJsonReader INSTANCE = new IntegerJsonReader();

    private IntegerJsonReader() {}

    @Override public Integer read(JsonReader reader, float scale) throws IOException {
        Integer value = Math.round(JsonPointParser.readNumber(reader) * scale);
        return value;
    }
}
