/*
 * Decodes a QR code from a binary image by one of two paths, chosen by the hints. With
 * PURE_BARCODE, extractPureBits treats the region between the outermost black pixels as the whole
 * code and samples its module grid directly, using measureModuleSize. Otherwise a Detector first
 * locates the code and its points. Either way the shared Decoder produces the decoder result,
 * which becomes a Result with optional metadata. No per-scan state is kept, so reset has nothing
 * to clear.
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
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

public class QrCodeReader implements Reader {

    /**
     * The pure path reports no points, so it shares this zero-length array.
     */
    private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    protected final Decoder getDecoder() {
        return decoder;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // With no hints the detector path is always taken.
        return decode(image, null);
    }

    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = extractPureBits(image.a());
            decoderResult = decoder.decode(bits, hints);
            points = EMPTY_POINTS;
        } else {
            DetectorResult detectorResult = new Detector(image.a()).detect(hints);
            decoderResult = decoder.decode(detectorResult.a(), hints);
            points = detectorResult.b();
        }

        // Mirrored-correction metadata adjusts the points in place; on the pure path the array it
        // gets is empty.
        if(decoderResult.f() instanceof QRCodeDecoderMetaData){
            ((QRCodeDecoderMetaData)decoderResult.f()).applyMirroredCorrection(points);
        }
        final Result result = new Result(
                decoderResult.j(),
                decoderResult.g(),
                points,
                BarcodeFormat.QR_CODE);
        // Byte segments, the error-correction level, and the structured-append sequence and parity
        // are attached only when the decoder result supplies them.
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        if (decoderResult.k()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
                    decoderResult.i());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY,
                    decoderResult.h());
        }

        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {

        // Both corner arrays must be present, or there is no region to sample.
        int[] leftTopBlack = image.f();
        int[] rightBottomBlack = image.b();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        float moduleSize = measureModuleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >=right  || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        int height = bottom-top;
        // A non-square region is made square by moving the right edge to left plus height. This
        // fails if that edge reaches image.g().
        if (height != right-left) {
            // Force the region to be square
            right = left+height;
            if(right >= image.g()){
                throw NotFoundException.getNotFoundInstance();
            }
        }

        // The grid size is the region's span counted in modules: a 105-pixel span with 5-pixel
        // modules rounds to 21. Counts that are unequal or not positive are rejected.
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((height + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            // Only draw and accept square images
            throw NotFoundException.getNotFoundInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module.
        int nudge = (int) (moduleSize / 2.0f);
        top += nudge;
        left += nudge;

        // If the last sample column would land right of the region, left moves back by the excess,
        // provided the excess is no more than the nudge; rows get the same check. With left 12, 21
        // modules of 5 and right 114, 12 + 100 - 114 = -2, so left stays.
        int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                // Neither way fits; abort
                throw NotFoundException.getNotFoundInstance();
            }
            left -= nudgedTooFarRight;
        }
        int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                // Neither way fits; abort
                throw NotFoundException.getNotFoundInstance();
            }
            top -= nudgedTooFarDown;
        }

        BitMatrix bits = new BitMatrix(matrixWidth,matrixHeight);
        // Reads one pixel per module, at top and left plus whole multiples of moduleSize, and sets
        // the matching bit in the new grid.
        for (int y = 0; y < matrixHeight; y++) {
            int iOff = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.b(left + (int) (x * moduleSize),  iOff)) {
                    bits.c(x, y);
                }
            }
        }
        return bits;
    }

    private static float measureModuleSize(int[] leftTopBlack, BitMatrix image)
            throws NotFoundException {
        int height = image.d();
        int width = image.g();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        // Walks diagonally from the top-left black pixel and stops at the fifth colour change. In
        // a finder pattern (1:1:3:1:1) that change ends its 7-module run, so distance divided by 7
        // gives one module; a start at x 10 and a stop at 45 gives 5.0.
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.b(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }

            x++;
            y++;
        }
        // Reaching the width or height bound before the fifth change means no finder pattern was
        // crossed.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }
}
