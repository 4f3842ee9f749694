/*
 * Stateless singleton ValueParser that turns the next JSON value into a PointF by delegating to
 * JsonPointParser.readPoint with the given scale.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
  public static final PointFParser INSTANCE = new PointFParser();

  private PointFParser() {
  }

  @Override public PointF parse(JsonReader reader, float scale) throws IOException {
    return JsonPointParser.readPoint(reader, scale);
  }
}
