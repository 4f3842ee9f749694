/*
 * Reads one mask object from Lottie animation JSON into a Mask, taking its mode, path and opacity
 * from the keys mode, pt and o in any order. A key that never appears leaves its value null in the
 * Mask. A key given twice keeps its last value, and all other keys are skipped.
 */
package unnamed;

import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.Mask;

import java.io.IOException;

class MaskParser {
    private MaskParser() {}

    static Mask parse(JsonReader reader, LottieComposition composition)
        throws IOException {
        Mask.MaskMode maskMode = null;
        AnimatableShapeValue maskPath = null;
        AnimatableIntegerValue opacity = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "mode":
                    String modeName = reader.nextString();
                    // Single-letter codes pick the mode: a is Add, s is Subtract and i is
                    // Intersect, while any other letter falls back to Add.
                    switch (modeName) {
                        case "a":
                            maskMode = Mask.MaskMode.MaskModeAdd;
                            break;
                        case "s":
                            maskMode = Mask.MaskMode.MaskModeSubtract;
                            break;
                        case "i":
                            composition.a(
                                "Animation contains intersect masks. They are not supported but will be treated like add masks.");
                            maskMode = Mask.MaskMode.MaskModeIntersect;
                            break;
                        default:
                            String unknownMessage =
                                "Unknown mask mode " + name + ". Defaulting to Add.";
                            maskMode = Mask.MaskMode.MaskModeAdd;
                    }
                    break;
                // "pt" holds the mask's path as shape data.
                case "pt":
                    maskPath = ValueParser.parseShapeData(reader, composition);
                    break;
                case "o":
                    opacity = ValueParser.parseInteger(reader, composition);
                    break;
                default:
                    // skipValue consumes the whole unknown value, nested objects included, so the
                    // next nextName lines up with the following key.
                    reader.skipValue();
            }
        }
        // Reached only once hasNext reports no more keys, so endObject closes the object and
        // leaves the reader just after it for the caller.
        reader.endObject();
        return new Mask(maskMode, maskPath, opacity);
    }
}
