package unnamed;

/**
 * Scores a masked symbol with four rules; each returns a weighted count.
 */
final class QrMaskPenalty {

    private static final int CONSECUTIVE_WEIGHT = 3;
    private static final int BLOCK_WEIGHT = 3;
    private static final int FINDER_WEIGHT = 40;
    private static final int BALANCE_WEIGHT = 10;

    private QrMaskPenalty() {}

    /**
     * Apply mask penalty rule N1.
     * 计算N1惩罚值
     * @param matrix {@link ModuleMatrix} representing symbol for inquiry
     * @return N1 penalty value as integer
     */
    static int runPenalty(final ModuleMatrix matrix) {
        // N1 adds the horizontal and vertical run scores.
        return (countRuns(matrix, true) + countRuns(matrix, false));
    }
    /**
     * Apply mask penalty rule N2.
     * 计算N2惩罚值
     * @param matrix {@link ModuleMatrix} representing symbol for inquiry
     * @return N2 penalty value as integer
     */
    static  int blockPenalty(final ModuleMatrix matrix) {
        final byte[][] arr = matrix.getArray();
        final int W = matrix.getWidth();
        final int H = matrix.getHeight();
        int penalty = 0;
        // Both loops stop one short so that i+1 and j+1 stay in range. Overlapping 2x2 blocks each
        // count: a 3x3 area of one colour has 4 blocks and scores 12.
        for (int i = 0; i < H - 1; i++) {
            final byte[] currRow = arr[i];
            for (int j = 0; j < W - 1; j++) {
                final byte thisVal = currRow[j];
                if (thisVal == currRow[j+1] && thisVal == arr[i+1][j] && thisVal == arr[i+1][j+1]) {
                    penalty++;
                }
            }
        }
        return (BLOCK_WEIGHT * penalty);
    }
    /**
     * Apply mask penalty rule N3.
     * 计算N3惩罚值
     * @param matrix {@link ModuleMatrix} representing symbol for inquiry
     * @return N3 penalty value as integer
     */
    static int finderPenalty(final ModuleMatrix matrix) {
        final byte[][] arr = matrix.getArray();
        final int W = matrix.getWidth();
        final int H = matrix.getHeight();
        int numPenalties = 0;
        for (int i = 0; i < H; i++) {
            for (int j = 0; j < W; j++) {
                final byte[] thisRow = arr[i];
                // Looks for 1011101 with four light modules before or after it. The j+6 check
                // keeps the index in range, and each direction counts separately at weight 40.
                if (j + 6 < W && thisRow[j] == 1
                        && thisRow[j+1] == 0
                        && thisRow[j+2] == 1
                        && thisRow[j+3] == 1
                        && thisRow[j+4] == 1
                        && thisRow[j+5] == 0
                        && thisRow[j+6] == 1
                        && (isWhiteRange(thisRow, j - 4, j) || isWhiteRange(thisRow, j + 7, j + 11))) {
                    numPenalties++;
                }
                if (i + 6 < H && arr[i][j] == 1
                        && arr[i+1][j] == 0
                        && arr[i+2][j] == 1
                        && arr[i+3][j] == 1
                        && arr[i+4][j] == 1
                        && arr[i+5][j] == 0
                        && arr[i+6][j] == 1
                        && (isWhiteColumnRange(arr, j, i - 4, i) || isWhiteColumnRange(arr, j, i + 7, i + 11))) {
                    numPenalties++;
                }
            }
        }
        return (FINDER_WEIGHT * numPenalties);
    }
    /**
     * Apply mask penalty rule N4.
     * 计算N4惩罚值
     * @param matrix {@link ModuleMatrix} representing symbol for inquiry
     * @return N4 penalty value as integer
     */
    static int balancePenalty(ModuleMatrix matrix) {
        final byte[][] arr = matrix.getArray();
        final int W = matrix.getWidth();
        final int H = matrix.getHeight();
        int numDarkModules = 0;
        for (int i = 0; i < H; i++) {
            final byte[] thisRow = arr[i];
            for (int j = 0; j < W; j++) {
                if (thisRow[j] == 1) {
                    numDarkModules++;
                }
            }
        }
        // This holds the total module count, not a count of divisions.
        final int fivePercentDivisions = matrix.getHeight() * matrix.getWidth();
        // This is the distance from 50% dark, in whole 5% steps. For 21x21=441 modules with 265
        // dark: |530-441|*10/441 = 2, giving 20. A matrix with no modules divides by zero.
        int numConsecBalancedFivePercentDivisions = Math.abs(2 * numDarkModules - fivePercentDivisions) * 10 / fivePercentDivisions;
        int penalty = numConsecBalancedFivePercentDivisions * BALANCE_WEIGHT;
        return penalty;
    }

    /**
     * The end is exclusive, and the range is clipped to the row. A range clipped to empty, such as
     * past the edge, counts as light.
     */
    private static boolean isWhiteRange(final byte[] arr, final int start, final int end) {
        final int realStart = Math.max(start, 0);
        final int realEnd = Math.min(end, arr.length);
        for (int i = realStart; i < realEnd; i++) {
            if (arr[i] == 1) {
                return (false);
            }
        }
        return (true);
    }

    /**
     * This is the column version: it clips against the row count and treats an empty range as
     * light.
     */
    private static boolean isWhiteColumnRange(final byte[][] arr, final int column, final int start, final int end) {
        final int realStart = Math.max(start, 0);
        final int realEnd = Math.min(end, arr.length);
        for (int i = realStart; i < realEnd; i++) {
            if (arr[i][column] == 1) {
                return (false);
            }
        }
        return (true);
    }

    /**
     * Inspect a mask with {@code maskPatternReference} at a point x/y, return true if the module
     * at that point should be "flipped" from what is specified in the data.
     *
     * <b>Condition : Result</b> - maskPatternReference
     * <pre>
     * (y + x) mod 2 == 0 : i&#39;(x,y) = NOT i(x,y)  -   0
     * (y) mod 2 == 0 : i&#39;(x,y) = NOT i(x,y)        -   1
     * (x) mod 3 == 0 : i&#39;(x,y) = NOT i(x,y)        -   2
     * (y + x) mod 3 == 0 : i&#39;(x,y) = NOT i(x,y)    -   3
     * (floor(y / 2) + floor(x / 3)) mod 2 == 0 : i&#39;(x,y) = NOT i(x,y)  -   4
     * (y * x) mod 2 + (y * x) mod 3 == 0 : i&#39;(x,y) = NOT i(x,y)        -   5
     * ((y * x) mod 2 + (y * x) mod 3) mod 2 == 0 : i&#39;(x,y) = NOT i(x,y)    -   6
     * ((y * x) mod 3 + (y + x) mod 2) mod 2 == 0 : i&#39;(x,y) = NOT i(x,y)    -   7
     * </pre>
     *
     * @param maskPattern pattern of symbol for inquiry
     * @param x x position
     * @param y y position
     * @return {@code true} if module should be "flipped"
     */
    static boolean isMaskPatternApplied(final int maskPattern, final int x, final int y) {
        // Uses &0x1 for mod 2 and integer division for floor, which match the formulas above for
        // non-negative x and y.
        final int intermediate;
        final int temp,
                result;
        switch (maskPattern) {
            case 0:
                intermediate = y + x;
                result = intermediate & 0x1;
                break;
            case 1:
                result = y & 0x1;
                break;
            case 2:
                result = x % 3;
                break;
            case 3:
                intermediate = y + x;
                result = intermediate % 3;
                break;
            case 4:
                intermediate = (y / 2) + (x / 3);
                result = intermediate & 0x1;
                break;
            case 5:
                final int temp0 = y * x;
                // The sum is 0 only when both terms are 0.
                temp = (temp0 & 0x1) + (temp0 % 3);
                result = (temp);
                break;
            case 6:
                final int temp1 = y * x;
                intermediate = (temp1 & 0x1) + (temp1 % 3);
                result = intermediate & 0x1;
                break;
            case 7:
                // "+" binds tighter than "&", so this is (y + x) & 1.
                intermediate = (y + x & 0x1) + ((y * x) % 3);
                result = (intermediate) & 0x1;
                break;
            // Only patterns 0 to 7 are accepted.
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + String.valueOf(maskPattern));
        }
        return result == 0;
    }

    /**
     * Helper function for runPenalty. We need this for doing this calculation in both
     * vertical and horizontal orders respectively.
     */
    private static int countRuns(final ModuleMatrix matrix, final boolean isHorizontal) {
        // For vertical runs rows and columns swap, and cells are read as array[j][i].
        final int numRows = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        final int numColumns = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        final byte[][] array = matrix.getArray();
        int numPenalties = 0;
        for (int i = 0; i < numRows; i++) {
            int numSameBitCells = 0;
            // -1 matches no 0/1 module, so the first cell always starts a new run.
            int prevBit = -1;
            for (int j = 0; j < numColumns; j++) {
                final int bit = isHorizontal ? array[i][j] :
                        array[j][i];
                if (bit == prevBit) {
                    numSameBitCells++;
                } else {
                    // A run of n ≥ 5 scores 3 + (n - 5); for example, a run of 7 scores 5.
                    if (numSameBitCells >= 5) {
                        numPenalties += CONSECUTIVE_WEIGHT + (numSameBitCells - 5);
                    }
                    numSameBitCells = 1;
                    prevBit = bit;
                }
            }
            // A run that reaches the end of the line is only closed here.
            if (numSameBitCells >= 5) {
                numPenalties += CONSECUTIVE_WEIGHT + (numSameBitCells - 5);
            }
        }
        return numPenalties;
    }
}
