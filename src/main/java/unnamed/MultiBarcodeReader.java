package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finds several barcodes in one image. It decodes the whole image with a delegate reader, then
 * recursively decodes the strips to the left of, above, to the right of and below each hit's
 * bounding box. Hits found in cropped strips have their points shifted back into full-image
 * coordinates. A result whose text matches an earlier one is not added. Recursion stops past depth
 * 4, at strips of 100 pixels or less, or when the delegate finds nothing.
 */
public final class MultiBarcodeReader implements MultipleBarcodeReader {

  /**
   * A strip is searched only if it is more than this many pixels wide or tall.
   */
  private static final int MIN_SEGMENT_SIZE = 100;
  private static final int MAX_DEPTH = 4;

  private final com.google.zxing.Reader delegate;

  public MultiBarcodeReader(com.google.zxing.Reader delegate) {
    this.delegate = delegate;
  }

  private void decodeSegments(com.google.zxing.BinaryBitmap image,
                              Map<DecodeHintType,?> hints,
                              List<com.google.zxing.Result> results,
                              int xOffset, int yOffset,
                              int depth) {
    // depth starts at 0 in decodeMultipleWithHints, so depths 0 to 4 decode and depth 5 returns at
    // once.
    if (depth > MAX_DEPTH) {
      return;
    }

    com.google.zxing.Result result;
    try {
      // Any ReaderException, including not found, quietly ends this branch.
      result = delegate.decode(image, hints);
    } catch (ReaderException re) {
      return;
    }
    boolean alreadyFound = false;
    for (com.google.zxing.Result existingResult : results) {
      // Duplicates are judged by text alone. The search still continues around a duplicate, so
      // codes next to it can be reached.
      if (existingResult.getText().equals(result.getText())) {
        alreadyFound = true;
        break;
      }
    }
    if (!alreadyFound) {
      // Stored with points shifted by this crop's offsets.
      results.add(offsetResult(result, xOffset, yOffset));
    }
    com.google.zxing.ResultPoint[] resultPoints = result.getResultPoints();
    if (resultPoints == null || resultPoints.length == 0) {
      return;
    }
    int width = image.getWidth();
    int height = image.getHeight();
    // Min starts at the full size and max at 0, so the first non-null point sets the box and later
    // points widen it.
    float minX = width;
    float minY = height;
    float maxX = 0.0f;
    float maxY = 0.0f;
    for (com.google.zxing.ResultPoint point : resultPoints) {
      if (point == null) {
        continue;
      }
      float x = point.getX();
      float y = point.getY();
      if (x < minX) {
        minX = x;
      }
      if (y < minY) {
        minY = y;
      }
      if (x > maxX) {
        maxX = x;
      }
      if (y > maxY) {
        maxY = y;
      }
    }

    // Decode left of barcode
    if (minX > MIN_SEGMENT_SIZE) {
      // The left strip starts at x 0, so the offsets pass through unchanged. Example: in a
      // 640-wide image with a code spanning x 200 to 400, this crops x 0 to 200, since 200 > 100.
      decodeSegments(image.crop(0, 0, (int) minX, height),
                     hints, results,
                     xOffset, yOffset,
                     depth + 1);
    }
    // Decode above barcode
    if (minY > MIN_SEGMENT_SIZE) {
      decodeSegments(image.crop(0, 0, width, (int) minY),
                     hints, results,
                     xOffset, yOffset,
                     depth + 1);
    }
    // Decode right of barcode
    if (maxX < width - MIN_SEGMENT_SIZE) {
      // The right strip starts at maxX, so maxX is added to xOffset to map its points back.
      // Continuing the example: 400 < 540, so a strip 240 wide is searched with xOffset 400.
      decodeSegments(image.crop((int) maxX, 0, width - (int) maxX, height),
                     hints, results,
                     xOffset + (int) maxX, yOffset,
                     depth + 1);
    }
    // Decode below barcode
    if (maxY < height - MIN_SEGMENT_SIZE) {
      // Same as the right strip but vertical: the strip starts at maxY, which is added to yOffset.
      decodeSegments(image.crop(0, (int) maxY, width, height - (int) maxY),
                     hints, results,
                     xOffset, yOffset + (int) maxY,
                     depth + 1);
    }
  }

  @Override
  public com.google.zxing.Result[] decodeMultiple(com.google.zxing.BinaryBitmap image)
      throws NotFoundException {
    return decodeMultipleWithHints(image, null);
  }

  @Override
  public com.google.zxing.Result[] decodeMultipleWithHints(com.google.zxing.BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException {
    List<com.google.zxing.Result> results = new ArrayList<>();
    // One list collects results from every recursive call.
    decodeSegments(image, hints, results, 0, 0, 0);
    if (results.isEmpty()) {
      // An empty list means the delegate found nothing in any strip.
      throw NotFoundException.getNotFoundInstance();
    }
    return results.toArray(new com.google.zxing.Result[results.size()]);
  }

  private static com.google.zxing.Result offsetResult(com.google.zxing.Result result, int xOffset, int yOffset) {
    com.google.zxing.ResultPoint[] previousPoints = result.getResultPoints();
    // A result without points is returned unshifted.
    if (previousPoints == null) {
      return result;
    }
    com.google.zxing.ResultPoint[] newPoints = new com.google.zxing.ResultPoint[previousPoints.length];
    for (int i = 0; i < previousPoints.length; i++) {
      com.google.zxing.ResultPoint previous = previousPoints[i];
      if (previous != null) {
        // Null points stay null in the copy.
        newPoints[i] = new com.google.zxing.ResultPoint(previous.getX() + xOffset, previous.getY() + yOffset);
      }
    }
    com.google.zxing.Result newResult = new com.google.zxing.Result(result.getText(),
        result.getRawBytes(),
        result.getNumBits(),
        newPoints,
        result.getBarcodeFormat(),
        result.getTimestamp());
    // Copies the metadata so the shifted result keeps what the delegate attached.
    newResult.putAllMetadata(result.getResultMetadata());
    return newResult;
  }

}
