/*
 * Finds PDF417 barcodes in a binarized image as eight-point arrays marking the corners of each
 * start and stop pattern. detect runs findVertices and retries on a copy turned 180 degrees when
 * nothing is found. findVertices calls findRowVertices, which locates the start pattern and then
 * the stop pattern to its right through findPatternVertices; that scans rows with matchPattern, a
 * run-length matcher scored by patternMatchVariance. With multiple set, searching continues right
 * of each barcode, then below the lowest.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Pdf417Detector {
    private static final float MAX_AVG_VARIANCE = 0.42f;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.8f;
    private static final int MAX_PATTERN_DRIFT = 5;
    private static final int MAX_PIXEL_DRIFT = 3;
    private static final int MAX_SKIPPED_ROWS = 25;
    private static final int MIN_BARCODE_HEIGHT = 10;
    private static final int ROW_STEP = 5;
    /**
     * Start-pattern top-left, top-right, bottom-left and bottom-right go to result slots 0, 4, 1,
     * 5.
     */
    private static final int[] leftIndices = new int[]{0, 4, 1, 5};
    /**
     * Stop-pattern points go to slots 6, 2, 7, 3, so slots 0 and 1 hold the outer left corners and
     * 2 and 3 the outer right ones.
     */
    private static final int[] rightIndices = new int[]{6, 2, 7, 3};
    /**
     * Relative widths of alternating runs, starting with black; the start pattern totals 17 units
     * and the stop pattern 18.
     */
    private static final int[] START_PATTERN = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] STOP_PATTERN = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * The points refer to the returned matrix, which is the rotated copy when the retry ran; the
     * bitmap's own matrix is cloned, not turned.
     */
    public static Pdf417DetectorResult detect(BinaryBitmap image, Map<DecodeHintType, ?> map, boolean multiple) throws NotFoundException {
        BitMatrix matrix = image.getBlackMatrix();
        List<ResultPoint[]> vertices = findVertices(multiple, matrix);
        if (vertices.isEmpty()) {
            // Retry with the image turned upside down
            matrix = matrix.clone();
            matrix.rotate180();
            vertices = findVertices(multiple, matrix);
        }
        return new Pdf417DetectorResult(matrix, vertices);
    }

    private Pdf417Detector() {
    }

    private static List<ResultPoint[]> findVertices(boolean multiple, BitMatrix matrix) {
        int row = 0;
        int column = 0;
        int pdf417DetectedUpto = 0;
        List<ResultPoint[]> vertices = new ArrayList();
        while (row < matrix.getHeight()) {
            ResultPoint[] rowVertices = findRowVertices(matrix, row, column);
            // Found if either the start pattern's top-left or the stop pattern's bottom-right was
            // located.
            boolean rowFound = rowVertices[0] != null || rowVertices[3] != null;
            if (rowFound) {
                vertices.add(rowVertices);
                if (!multiple) {
                    break;
                }
                // The next search starts at that corner's height, right of the stop pattern's
                // top-right, or of the start pattern's top-right when no stop was found.
                if (rowVertices[2] != null) {
                    column = (int) rowVertices[2].getX();
                    row = (int) rowVertices[2].getY();
                } else {
                    column = (int) rowVertices[4].getX();
                    row = (int) rowVertices[4].getY();
                }
                pdf417DetectedUpto = 1;
            } else if (pdf417DetectedUpto != 0) {
                // Continue below the lowest barcode found so far
                pdf417DetectedUpto = 0;
                column = 0;
                // Takes the lowest bottom edge, from slots 1 and 3, over every barcode found so
                // far; scanning resumes ROW_STEP rows below it.
                for (ResultPoint[] barcodeCoordinate : vertices) {
                    if (barcodeCoordinate[1] != null) {
                        row = (int) Math.max((float) row, barcodeCoordinate[1].getY());
                    }
                    if (barcodeCoordinate[3] != null) {
                        row = Math.max(row, (int) barcodeCoordinate[3].getY());
                    }
                }
                row += ROW_STEP;
            } else {
                break;
            }
        }
        return vertices;
    }

    /**
     * Searches for the start pattern from the given row and column, then for the stop pattern from
     * the start pattern's top-right corner, or from the same position if none was found.
     */
    private static ResultPoint[] findRowVertices(BitMatrix matrix, int row, int column) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        ResultPoint[] result = new ResultPoint[8];
        placeVertices(result, findPatternVertices(matrix, height, width, row, column, START_PATTERN), leftIndices);
        int endStart = column;
        int endRow = row;
        if (result[4] != null) {
            endStart = (int) result[4].getX();
            endRow = (int) result[4].getY();
        }
        placeVertices(result, findPatternVertices(matrix, height, width, endRow, endStart, STOP_PATTERN), rightIndices);
        return result;
    }

    private static void placeVertices(ResultPoint[] result, ResultPoint[] vertices, int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            result[indices[i]] = vertices[i];
        }
    }

    /**
     * Returns the top-left, top-right, bottom-left and bottom-right points of one pattern's
     * vertical extent, or four nulls if it spans fewer than MIN_BARCODE_HEIGHT rows.
     */
    private static ResultPoint[] findPatternVertices(BitMatrix matrix, int height, int width, int startRow, int minColumn, int[] pattern) {
        boolean found = false;
        ResultPoint[] result = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        while (startRow < height) {
            int[] loc = matchPattern(matrix, minColumn, startRow, width, false, pattern, counters);
            if (loc != null) {
                // Walk up to the first row that still matches
                while (startRow > 0) {
                    startRow--;
                    int[] previousRowLoc = matchPattern(matrix, minColumn, startRow, width, false, pattern, counters);
                    if (previousRowLoc == null) {
                        startRow++;
                        break;
                    }
                    loc = previousRowLoc;
                }
                result[0] = new ResultPoint((float) loc[0], (float) startRow);
                result[1] = new ResultPoint((float) loc[1], (float) startRow);
                found = true;
                break;
            }
            startRow += ROW_STEP;
        }
        int row = startRow + 1;
        if (found) {
            int[] previousRowLoc = new int[]{(int) result[0].getX(), (int) result[1].getX()};
            int skippedRowCount = 0;
            while (row < height) {
                int[] loc = matchPattern(matrix, previousRowLoc[0], row, width, false, pattern, counters);
                // A row counts only if both edges moved fewer than MAX_PATTERN_DRIFT pixels from
                // the previous row; otherwise it is skipped, and more than MAX_SKIPPED_ROWS
                // consecutive skips end the walk.
                if (loc != null && Math.abs(previousRowLoc[0] - loc[0]) < MAX_PATTERN_DRIFT && Math.abs(previousRowLoc[1] - loc[1]) < MAX_PATTERN_DRIFT) {
                    previousRowLoc = loc;
                    skippedRowCount = 0;
                } else if (skippedRowCount > MAX_SKIPPED_ROWS) {
                    break;
                } else {
                    skippedRowCount++;
                }
                row++;
            }
            // Steps back to the last matched row. Example: a match at row 100, then misses on rows
            // 101 to 126, leave skippedRowCount 26 and row 127, where the loop breaks; 127 - 27 =
            // 100.
            row -= skippedRowCount + 1;
            result[2] = new ResultPoint((float) previousRowLoc[0], (float) row);
            result[3] = new ResultPoint((float) previousRowLoc[1], (float) row);
        }
        // Example: top at row 40, bottom at 48 gives 8, under 10, so the points are cleared; with
        // no match the difference is 1.
        if (row - startRow < MIN_BARCODE_HEIGHT) {
            Arrays.fill(result, null);
        }
        return result;
    }

    /**
     * Scans one row from startX for runs fitting pattern and returns the match's start x and the x
     * just past its last run, or the last column when the row ends inside it; null if nothing
     * fits.
     */
    private static int[] matchPattern(BitMatrix matrix, int startX, int row, int width, boolean white, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int x = startX;
        int counterPosition = 0;
        int patternLength = pattern.length;
        boolean isWhite = white;
        int i = 0;
        // Step back over at most MAX_PIXEL_DRIFT black pixels
        while (matrix.get(x, row) && x > 0 && i < MAX_PIXEL_DRIFT) {
            i++;
            x--;
        }
        int patternStart = x;
        while (x < width) {
            if (matrix.get(x, row) != isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else if (counterPosition == patternLength - 1) {
                if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                    return new int[]{patternStart, x};
                }
                // No fit: drop the first black and white runs, so counter 0 is black again and the
                // start moves past them; the current pixel begins the new last run.
                patternStart += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                counters[counterPosition - 1] = 0;
                counters[counterPosition] = 0;
                counterPosition--;
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            } else {
                counterPosition++;
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            x++;
        }
        if (counterPosition != patternLength - 1 || patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) >= MAX_AVG_VARIANCE) {
            return null;
        }
        return new int[]{patternStart, x - 1};
    }

    /**
     * Scores how far run widths stray from the pattern's proportions as total absolute deviation
     * per pixel; a single deviation above maxIndividualVariance units returns infinity.
     */
    private static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numCounters = counters.length;
        int pixelCount = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            pixelCount += counters[i];
            patternLength += pattern[i];
        }
        if (pixelCount < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        // Example: start-pattern counters {16,2,2,2,2,2,2,6} total 34 pixels over 17 units, so one
        // unit is 2 pixels, every run fits exactly and the score is 0.
        float unitBarWidth = ((float) pixelCount) / ((float) patternLength);
        float scaledMaxVariance = unitBarWidth * maxIndividualVariance;
        float totalVariance = 0.0f;
        for (int i = 0; i < numCounters; i++) {
            int counter = counters[i];
            float scaledPattern = ((float) pattern[i]) * unitBarWidth;
            float variance = ((float) counter) > scaledPattern ? ((float) counter) - scaledPattern : scaledPattern - ((float) counter);
            if (variance > scaledMaxVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / ((float) pixelCount);
    }
}
