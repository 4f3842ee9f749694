/*
 * Singleton ValueParser that reads one float with JsonPointParser.readFloat and multiplies it by
 * scale, e.g. 2.5 with scale 2 gives 5.0.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class FloatValueParser implements ValueParser<Float> {
    public static final FloatValueParser INSTANCE = new FloatValueParser();

    private FloatValueParser() {
    }

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        return JsonPointParser.readFloat(reader) * scale;
    }
}
