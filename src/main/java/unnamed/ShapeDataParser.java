/*
 * Turns one JSON shape object, bare or wrapped in an array, into a shape made of a start vertex, a
 * closed flag and a list of cubic curve segments. Keys c, v, i and o give the closed flag, the
 * vertices, and the in and out tangents; other keys are skipped. Tangents are offsets, and each
 * one is added to its vertex to get an absolute control point.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<com.airbnb.lottie.model.content.AUX> {
  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  private ShapeDataParser() {
  }

  @Override public com.airbnb.lottie.model.content.AUX parse(JsonReader reader, float scale) throws IOException {
    // Accepts both a bare object and an object inside an array; the endArray check below mirrors
    // this.
    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
      reader.beginArray();
    }
    reader.beginObject();
    boolean closed = false;
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "c":
          closed = reader.nextBoolean();
          break;
        case "v":
          pointsArray = JsonPointParser.jsonToPoints(reader, scale);
          break;
        case "i":
          inTangents = JsonPointParser.jsonToPoints(reader, scale);
          break;
        case "o":
          outTangents = JsonPointParser.jsonToPoints(reader, scale);
          break;
        default:
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    if (reader.peek() == JsonToken.END_ARRAY) {
      reader.endArray();
    }

    // All three point lists are required, while a missing c simply leaves the shape open.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // No vertices gives an open shape starting at the origin with no curves.
    if (pointsArray.isEmpty()) {
      return new com.airbnb.lottie.model.content.AUX(new PointF(), false, Collections.<CubicCurveData>emptyList());
    }
    int length = pointsArray.size();
    PointF vertexPoint = pointsArray.get(0);
    List<CubicCurveData> pointList = new ArrayList<>(length);
    // Segment i runs from vertex i-1 to vertex i, with cp1 = previous vertex + its out tangent and
    // cp2 = vertex + its in tangent. For v=[(0,0),(10,0)], o[0]=(3,0), i[1]=(-3,0) this gives cp1
    // (3,0), cp2 (7,0), end (10,0). Both tangent lists need at least as many entries as there are
    // vertices.
    for (int i = 1; i < length; i++) {
      PointF vertex = pointsArray.get(i);
      PointF previousVertex = pointsArray.get(i - 1);
      PointF cp1 = MathUtils.addPoints(previousVertex, outTangents.get(i - 1));
      PointF cp2 = MathUtils.addPoints(vertex, inTangents.get(i));
      pointList.add(new CubicCurveData(cp1, cp2, vertex));
    }
    // The closing segment runs from the last vertex back to vertex 0, so n vertices give n curves
    // when closed and n-1 when open.
    if (closed) {
      PointF vertex = pointsArray.get(0);
      PointF previousVertex = pointsArray.get(pointsArray.size() - 1);
      PointF cp1 = MathUtils.addPoints(previousVertex, outTangents.get(pointsArray.size() - 1));
      PointF cp2 = MathUtils.addPoints(vertex, inTangents.get(0));
      pointList.add(new CubicCurveData(cp1, cp2, vertex));
    }
    return new com.airbnb.lottie.model.content.AUX(vertexPoint, closed, pointList);
  }
}
