/*
 * Reads the name, the "ind" integer and the "ks" transform from an already opened shape object and
 * skips all other keys. It stops at the object's end without closing it; ShapeParser closes it.
 */
package unnamed;

import android.util.JsonReader;

import com.airbnb.lottie.AuX;
import com.airbnb.lottie.model.content.cOn;

import java.io.IOException;

class ShapeGroupParser {

  private ShapeGroupParser() {
  }

  static cOn parseGroup(
      JsonReader reader, AuX composition) throws IOException {
    String name = null;
    int type = 0;
    AnimatableDimensionValue transform = null;
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "ind":
          type = reader.nextInt();
          break;
        case "ks":
          transform = AnimationParser.parseDimensionValue(reader, composition);
          break;
        default:
          reader.skipValue();
          break;
      }
    }
    return new cOn(name, type, transform);
  }
}
