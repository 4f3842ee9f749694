/*
 * Parses a JSON point into a scaled PointF. It accepts an array, an object, or a pair of bare
 * numbers read from inside an already opened array.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public class PointFParser2 implements ValueParser<PointF> {
  /**
   * The constructor is private, so this shared instance is the only way to get one.
   */
  public static final PointFParser2 INSTANCE = new PointFParser2();

  private PointFParser2() {
  }

  @Override public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonToken token = reader.peek();
    if (token == JsonToken.BEGIN_ARRAY) {
      return JsonPointParser.parsePoint(reader, scale);
    }

    if (token == JsonToken.BEGIN_OBJECT) {
      // Arrays and objects are both passed to JsonPointParser.parsePoint unchanged.
      return JsonPointParser.parsePoint(reader, scale);
    }

    if (token == JsonToken.NUMBER) {
      // Two consecutive numbers become x and y, each multiplied by scale. With scale 2 and values
      // 3, 4 the point is (6, 8).
      PointF point = new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
      // Any further values in the open container are skipped, but the container is not closed; the
      // caller must end it.
      while (reader.hasNext()) {
        reader.skipValue();
      }
      return point;
    }

    throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
  }
}
