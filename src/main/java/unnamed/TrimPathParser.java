/*
 * Builds a Lottie ShapeTrimPath from the fields of one JSON object: "nm" gives the name, "s", "e"
 * and "o" give animated floats for start, end and offset, and "m" gives the type id. The reader
 * must already be inside the object, because this method neither begins nor ends it.
 */
package unnamed;

import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.io.IOException;

class TrimPathParser {
  private TrimPathParser() {}

  static ShapeTrimPath parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    ShapeTrimPath.Type type = null;
    FloatAnimatable start = null;
    FloatAnimatable end = null;
    FloatAnimatable offset = null;

    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "s":
          start = AnimationParser.parseFloat(reader, composition, false);
          break;
        case "e":
          end = AnimationParser.parseFloat(reader, composition, false);
          break;
        case "o":
          offset = AnimationParser.parseFloat(reader, composition, false);
          break;
        case "m":
          type = ShapeTrimPath.Type.forId(reader.nextInt());
          break;
        // Unknown keys have their values skipped so that the next nextName call stays in step with
        // the stream.
        default:
          reader.skipValue();
      }
    }

    // Any field missing from the JSON is still null here and is passed to ShapeTrimPath as null.
    return new ShapeTrimPath(name, type, start, end, offset);
  }
}
