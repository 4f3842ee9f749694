/*
 * Decodes a Data Matrix symbol from a binarized image into a ZXing Result. Without the
 * PURE_BARCODE hint, a Detector locates the symbol and supplies its corner points. With it,
 * extractPureBits treats the image as holding only an unrotated symbol and samples it on a grid
 * sized by measureModuleSize. Either bit matrix goes to the shared Decoder, and byte segments and
 * error-correction level are copied into the metadata when present.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import unnamed.DetectorResult;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {

    /**
     * Shared empty array for pure-barcode results, which carry no corner points.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of PURE_BARCODE counts; its mapped value is never read.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect();
            decoderResult = this.decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        } else {
            decoderResult = this.decoder.decode(extractPureBits(image.getBlackMatrix()));
            points = NO_POINTS;
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
    }

    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        // Null from either call means no set bit was found, so there is nothing to sample.
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = measureModuleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        // Example: top-left black at (10, 20), bottom-right at (109, 119), module size 5: width
        // and height are 100 / 5 = 20, and with a nudge of 2 modules are sampled at x = 12 + 5i, y
        // = 22 + 5j.
        int matrixWidth = (rightBottomBlack[0] - left) + 1;
        matrixWidth /= moduleSize;
        int matrixHeight = ((bottom - top) + 1) / moduleSize;
        // A span shorter than one module in either direction divides to zero and is rejected.
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Sample each module at its center
        int nudge = moduleSize / 2;
        top += nudge;
        left += nudge;
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = (y * moduleSize) + top;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get((x * moduleSize) + left, iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Takes the module size as the length of the black run that starts at the top-left black pixel
     * and runs right along its row.
     */
    private static int measureModuleSize(int[] startPattern, BitMatrix image) throws NotFoundException {
        int width = image.getWidth();
        int x = startPattern[0];
        int y = startPattern[1];
        while (x < width && image.get(x, y)) {
            x++;
        }
        // A run reaching the right edge has no end, so no size can be measured.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = x - startPattern[0];
        // An unset start pixel gives a zero-length run, which is rejected as well.
        if (moduleSize != 0) {
            return moduleSize;
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
