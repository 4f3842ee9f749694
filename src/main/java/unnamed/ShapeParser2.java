/*
 * Parses point-valued animation properties from a JsonReader. parsePointValue reads one JSON
 * object and returns either the keyframe list from its k entry, built by parseKeyframes, or a
 * SplitPointFAnimatable made from separate x and y values.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeParser2 {
    private ShapeParser2() {
    }

    public static KeyframeList parseKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        List keyframes = new ArrayList<>();
        // An array is read as a list of keyframes whose end frames are filled in afterward; any
        // other token is read as one static point wrapped in a single ValueKeyframe.
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                keyframes.add(KeyframeItemParser.parse(reader, composition));
            }
            reader.endArray();
            KeyframeParserUtils.setEndFrames(keyframes);
        } else {
            // The point is parsed with PathUtils.getDensity() passed in.
            keyframes.add(new ValueKeyframe<>(JsonPointParser.parsePoint(reader, PathUtils.getDensity())));
        }

        return new KeyframeList(keyframes);
    }

    static Provider<PointF, PointF> parsePointValue(JsonReader reader, LottieComposition composition) throws IOException {
        Provider<PointF, PointF> pointAnimatable = null;
        KeyframeList anim = null;

        boolean hasExpressions = false;

        FloatAnimatable xAnimatable = null;
        FloatAnimatable yAnimatable = null;

        reader.beginObject();
        // Loops until the closing brace, so every name in the object is consumed and the endObject
        // call below matches.
        while (reader.peek() != JsonToken.END_OBJECT) {
            switch (reader.nextName()) {
                case "k":
                    anim = parseKeyframes(reader, composition);
                    break;
                case "x":
                    // A string for x or y is skipped rather than parsed, and it only records that
                    // an expression was present.
                    if (reader.peek() == JsonToken.STRING) {
                        hasExpressions = true;
                        reader.skipValue();
                    } else {
                        xAnimatable = AnimationParser.parseFloatValue(reader, composition);
                    }
                    break;
                case "y":
                    if (reader.peek() == JsonToken.STRING) {
                        hasExpressions = true;
                        reader.skipValue();
                    } else {
                        yAnimatable = AnimationParser.parseFloatValue(reader, composition);
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();

        // The message goes to composition.a at most once per object, however many expressions were
        // seen.
        if (hasExpressions) {
            composition.a("Lottie doesn't support expressions.");
        }

        // k takes precedence: when it is present, any x or y values are discarded; otherwise
        // either split value may be null if its key was absent.
        if (anim != null) {
            pointAnimatable = anim;
        } else {
            pointAnimatable = new SplitPointFAnimatable(xAnimatable, yAnimatable);
        }

        return pointAnimatable;
    }
}
