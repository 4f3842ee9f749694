/*
 * Encodes a string as a Data Matrix barcode with the ZXing encoder classes and returns a BitMatrix
 * fitted to the requested size. encode checks its inputs and reads optional shape and size hints.
 * It then runs the high-level encoder, looks up symbol info for the encoded length, adds error
 * correction and hands the codewords to DefaultPlacement. buildMatrix copies the placed bits into
 * a ModuleMatrix, adding extra edge rows and columns. scaleMatrix enlarges that matrix by a
 * whole-number factor and centres it.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

public final class DataMatrixWriter implements com.google.zxing.Writer {
    @Override
    public com.google.zxing.common.BitMatrix encode(final String contents, final BarcodeFormat format, final int width, final int height) {
        // With null hints the shape stays FORCE_NONE and no minimum or maximum size applies.
        return encode(contents, format, width, height, null);
    }

    @Override
    public com.google.zxing.common.BitMatrix encode(final String contents, final BarcodeFormat format, final int width, final int height, final Map<EncodeHintType, ?> hints) {

        // A null contents string fails here with NullPointerException, before the format is
        // checked.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        // Zero is allowed for either dimension; scaleMatrix then returns the unscaled module size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions can't be negative: " + width + 'x' + height);
        }

        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        com.google.zxing.Dimension minSize = null;
        com.google.zxing.Dimension maxSize = null;
        // Hint values are cast without a type check, so a value of the wrong type raises
        // ClassCastException; an absent or null entry keeps the default.
        if (hints != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            com.google.zxing.Dimension requestedMinSize = (com.google.zxing.Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            com.google.zxing.Dimension requestedMaxSize = (com.google.zxing.Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        String encoded = com.google.zxing.datamatrix.encoder.HighLevelEncoder.encodeHighLevel(contents,
                shape,
                minSize,
                maxSize);
        // The symbol lookup takes the encoded length plus the same shape, minSize and maxSize that
        // were given to the high-level encoder.
        com.google.zxing.datamatrix.encoder.SymbolInfo symbolInfo = com.google.zxing.datamatrix.encoder.SymbolInfo.lookup(encoded.length(),
                shape,
                minSize,
                maxSize,
                true);
        String codewords = com.google.zxing.datamatrix.encoder.ErrorCorrection.encodeECC200(encoded, symbolInfo);

        // Place codewords on the data region
        com.google.zxing.datamatrix.encoder.DefaultPlacement placement = new com.google.zxing.datamatrix.encoder.DefaultPlacement(codewords,
                symbolInfo.f(),
                symbolInfo.e());
        placement.d();

        return buildMatrix(placement, symbolInfo, width, height);
    }


    /**
     * Copies every placed bit into a ModuleMatrix, row by row. Extra rows are inserted at
     * intervals of symbolInfo.e and extra columns at intervals of symbolInfo.d, so matrixX and
     * matrixY run ahead of x and y by the number of lines inserted so far.
     */
    private static com.google.zxing.common.BitMatrix buildMatrix(com.google.zxing.datamatrix.encoder.DefaultPlacement placement,
                                                                 com.google.zxing.datamatrix.encoder.SymbolInfo symbolInfo,
                                                                 int width,
                                                                 int height) {
        int symbolWidth = symbolInfo.f();
        int symbolHeight = symbolInfo.e();

        ModuleMatrix matrix = new ModuleMatrix(symbolInfo.h(), symbolInfo.g());

        int matrixY = 0;

        for (int y = 0; y < symbolHeight; y++) {
            // Fill the top edge with alternate 0 / 1
            int matrixX;
            // With symbolInfo.e = 10, for example, an extra full-width row is written before y = 0
            // and again before y = 10.
            if ((y % symbolInfo.e) == 0) {
                matrixX = 0;
                for (int x = 0; x < symbolInfo.h(); x++) {
                    matrix.set(matrixX, matrixY, (x % 2) == 0);
                    matrixX++;
                }
                matrixY++;
            }
            matrixX = 0;
            // Each x that is a multiple of symbolInfo.d gets a set column before its data bit.
            // Each x one short of the next multiple gets a column after it, whose value alternates
            // with the parity of y.
            for (int x = 0; x < symbolWidth; x++) {
                // Fill the left edge with full 1
                if ((x % symbolInfo.d) == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.set(matrixX, matrixY, placement.getBit(x, y));
                matrixX++;
                // Fill the right edge with alternate 0 / 1
                if ((x % symbolInfo.d) == (symbolInfo.d - 1)) {
                    matrix.set(matrixX, matrixY, (y % 2) == 0);
                    matrixX++;
                }
            }
            matrixY++;
            // Fill the bottom edge with full 1
            if ((y % symbolInfo.e) == (symbolInfo.e - 1)) {
                matrixX = 0;
                for (int x = 0; x < symbolInfo.h(); x++) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrixY++;
            }
        }

        return scaleMatrix(matrix, width, height);
    }

    /**
     * Uses the largest whole factor that fits both dimensions. For example, a 12 by 12 module
     * matrix asked for at 100 by 50 gives multiple = min(8, 4) = 4, leftPadding = (100 - 48) / 2 =
     * 26 and topPadding = (50 - 48) / 2 = 1.
     */
    private static com.google.zxing.common.BitMatrix scaleMatrix(ModuleMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        com.google.zxing.common.BitMatrix output;

        // remove padding if requested width or height are too small
        if (height < matrixHeight || width < matrixWidth) {
            // When either requested dimension is below the module size, multiple works out to 1,
            // so a 0 by 0 request returns exactly one pixel per module.
            leftPadding = 0;
            topPadding = 0;
            output = new com.google.zxing.common.BitMatrix(matrixWidth, matrixHeight);
        } else {
            output = new com.google.zxing.common.BitMatrix(width, height);
        }

        output.a();
        for (int matrixY = 0, outputY = topPadding; matrixY < matrixHeight; matrixY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int matrixX = 0, outputX = leftPadding; matrixX < matrixWidth; matrixX++, outputX += multiple) {
                // Each cell equal to 1 becomes a multiple-by-multiple square at its scaled
                // position.
                if (matrix.get(matrixX, matrixY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

}
