/*
 * Reads one gradient-stroke JSON object, keyed the way Lottie shapes are, into an auX. The caller
 * must already be inside the object, because the loop reads names until the object ends. Each
 * known key fills one local variable and unknown keys are skipped. Keys that never appear leave
 * their value null, or 0 for the miter limit. Entries in the "d" array are sorted into dash values
 * or the opacity.
 */
package unnamed;

import android.util.JsonReader;

import com.airbnb.lottie.AuX;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.content.auX;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class GradientStrokeParser {

  private GradientStrokeParser() {
  }

  static auX parse(

      JsonReader reader, AuX composition)
      throws IOException {

    List<AnimatableColorValue> dashPatternValues = new ArrayList<>();

    String name = null;
    GradientType gradientType = null;
    ShapeKeyframeAnimation gradientColor = null;
    IntegerPool position = null;
    PathKeyframeAnimation startPoint = null;
    PathKeyframeAnimation endPoint = null;
    AnimatableColorValue widthAnimation = null;

    ShapeStroke.LineCapType capType = null;
    ShapeStroke.LineJoinType joinType = null;
    float miterLimit = 0f;

    AnimatableColorValue opacityAnimation = null;

    // The outer object's beginObject and endObject belong to the caller.
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "g":

          reader.beginObject();

          // "p" has to come before "k" inside "g", because the stop count is passed into
          // parseGradientValue. If "k" comes first, -1 is passed.
          int points = -1;

          while (reader.hasNext()) {
            switch (reader.nextName()) {
              case "p":
                points = reader.nextInt();
                break;
              case "k":
                gradientColor = AnimationParser.parseGradientValue(reader, composition, points);
                break;
              default:
                reader.skipValue();
            }
          }

          reader.endObject();

          break;
        case "o":
          position = AnimationParser.parsePointValue(reader, composition);
          break;
        case "t":

          int typeInt = reader.nextInt();
          // Only 1 gives Linear; any other number, such as 2 or 0, gives Radial.
          gradientType = (typeInt == 1) ? GradientType.Linear : GradientType.Radial;
          break;
        case "s":
          startPoint = AnimationParser.parseScaleValue(reader, composition);
          break;
        case "e":
          endPoint = AnimationParser.parseScaleValue(reader, composition);
          break;
        case "w":
          widthAnimation = AnimationParser.parseColorValue(reader, composition);
          break;
        case "lc":
          // The JSON value is 1-based, so "lc": 1 gives the first enum constant. A value of 0 or
          // one past the last constant throws ArrayIndexOutOfBoundsException.
          capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
          break;
        case "lj":
          joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
          break;
        case "ml":
          // Stays 0 when "ml" is absent.
          miterLimit = (float) reader.nextDouble();
          break;
        case "d":
          // Each array element is an object with a name "n" and an animated value "v".
          reader.beginArray();
          while (reader.hasNext()) {
            reader.beginObject();

            String n = null;
            AnimatableColorValue val = null;
            while (reader.hasNext()) {
              switch (reader.nextName()) {
                case "n":
                  n = reader.nextString();
                  break;
                case "v":
                  val = AnimationParser.parseColorValue(reader, composition);
                  break;
                default:
                  reader.skipValue();
              }
            }
            reader.endObject();

            // A String switch throws NullPointerException when an entry has no "n", since n is
            // still null here.
            switch (n) {
              // "o" becomes the opacity, "d" and "g" are appended to the dash list in array order,
              // and any other name is dropped.
              case "o":
                opacityAnimation = val;
                break;
              case "d":
              case "g":

                dashPatternValues.add(val);
                break;
            }
          }
          reader.endArray();
          if (dashPatternValues.size() == 1) {

            // A single dash value is doubled into an equal on/off pair, so [v] becomes [v, v].
            dashPatternValues.add(dashPatternValues.get(0));
          }
          break;
        default:
          reader.skipValue();
          break;
      }
    }

    // Absent fields are passed through as null, or 0 for miterLimit.
    return new auX(name, gradientType, gradientColor, position, startPoint, endPoint,
        widthAnimation, capType, joinType,
        miterLimit,
        dashPatternValues, opacityAnimation);
  }
}
