/*
 * Turns one shape object from an animation JSON stream into a model. It reads keys until "ty",
 * then hands the same open reader to the parser for that type. After that parser returns, the keys
 * it left are skipped and the object is closed here, so the type parsers do not open or close the
 * object themselves. Unknown types yield null.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.util.JsonReader;

import com.airbnb.lottie.AuX;
import com.airbnb.lottie.model.content.Aux;

import java.io.IOException;

class ShapeParser {
  private ShapeParser() {
  }

  @Nullable
  static Aux parseShape(
      JsonReader reader, AuX composition) throws IOException {
    String type = null;

    // Default passed to the ellipse parser. Only a "d" that appears before "ty" is seen here; a
    // later "d" goes to the type parser instead.
    int d = 2;

    reader.beginObject();
    // Reading stops at the type; the remaining fields are read by the shape's own parser.
    searchType:
    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "ty":
          type = reader.nextString();
          break searchType;
        case "d":
          d = reader.nextInt();
          break;
        default:
          reader.skipValue();
      }
    }

    // Reached when the object ended without a "ty" key.
    if (type == null) {
      // If there is not a type token, there is nothing to parse.
      return null;
    }

    Aux model;
    switch (type) {
      case "gr":
        model = ContentGroupParser.parse(reader, composition);
        break;
      case "st":
        model = StrokeParser.parse(reader, composition);
        break;
      case "gs":
        model = GradientStrokeParser.parse(reader, composition);
        break;
      case "fl":
        model = FillParser.parse(reader, composition);
        break;
      case "gf":
        model = GradientFillParser.parse(reader, composition);
        break;
      case "tr":
        model = TransformParser.parse(reader, composition);
        break;
      case "sh":
        model = ShapeGroupParser.parseGroup(reader, composition);
        break;
      case "el":
        model = EllipseParser.parse(reader, composition, d);
        break;
      case "rc":
        model = RectangleParser.parse(reader, composition);
        break;
      case "tm":
        model = TrimPathParser.parse(reader, composition);
        break;
      case "sr":
        model = PolystarParser.parse(reader, composition);
        break;
      case "mm":
        model = MergePathsParser.parse(reader);
        composition.a(
            "Animation contains merge paths. Merge paths are only " +
                "supported on KitKat+ and must be manually enabled by calling " +
                "enableMergePathsForKitKatAndAbove().");
        break;
      case "rp":
        model = RepeaterParser.parse(reader, composition);
        break;
      default:
        // The object is still skipped to its end and closed below.
        model = null;
        String message = "Unknown shape type " + type;
        break;
    }

    // Skipping the leftover keys lets endObject succeed, however many keys the type parser
    // consumed.
    while (reader.hasNext()) {
      reader.skipValue();
    }
    reader.endObject();

    return model;
  }
}
