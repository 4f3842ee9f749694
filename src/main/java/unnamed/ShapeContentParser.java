/*
 * Reads the fields of one shape JSON object into a RectangleShape, handing position, size and
 * rotation to their own parsers.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.RectangleShape;

import java.io.IOException;

class ShapeContentParser {
    private ShapeContentParser() {
    }

    /**
     * The reader must already be inside the object, since this method reads names until hasNext is
     * false and neither begins nor ends the object. Keys nm, p, s and r are read and others are
     * skipped; a missing key leaves null, and a repeated key keeps the last value.
     */
    static RectangleShape parse(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        Provider<PointF, PointF> position = null;
        PathKeyframeAnimation size = null;
        FloatAnimatable rotation = null;

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    name = reader.nextString();
                    break;
                case "p":
                    position = ShapeParser2.parsePointValue(reader, composition);
                    break;
                case "s":
                    size = AnimationParser.parseScaleValue(reader, composition);
                    break;
                case "r":
                    rotation = AnimationParser.parseFloatValue(reader, composition);
                    break;
                default:
                    reader.skipValue();
            }
        }

        return new RectangleShape(name, position, size, rotation);
    }
}
