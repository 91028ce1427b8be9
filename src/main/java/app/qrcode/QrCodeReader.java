/*
 * Reads a QR code from a binarized image and, separately, builds the pixel data for one. With the
 * PURE_BARCODE hint, decode samples the module grid directly from the image's outer black bounds
 * using extractPureBits. That method gets the module size from computeModuleSize. Otherwise a
 * finder-pattern detector locates the code, and a second detector may be tried. Either way the bit
 * matrix goes to the shared ZXing Decoder, and the decoded text, bytes, points and optional
 * metadata are packed into a ZXing Result.
 */
package app.qrcode;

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
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

import qrcode.detector.QrCodeDetector;

public class QrCodeReader implements Reader {
    /**
     * Shared zero-length array used as the point list for pure-barcode decodes, because that path
     * locates no finder patterns.
     */
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    /**
     * One decoder instance serves every call on this reader, and reset leaves it untouched.
     */
    public final Decoder decoder = new Decoder();

    @Override
    public final Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        // A null hint map never selects the pure-barcode branch, so this overload always goes
        // through finder-pattern detection.
        return decode(image, null);
    }

    @Override
    public void reset() {
    }

    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters here; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits;
            try {
                bits = extractPureBits(image.getBlackMatrix());
            } catch (NotFoundException e) {
                // On this path a failed extraction yields null rather than an exception, unlike
                // the detector path below.
                return null;
            }
            decoderResult = decoder.decode(bits, hints);
            points = EMPTY_POINTS;
        } else {
            DetectorResult detectorResult;
            try {
                detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
            } catch (NotFoundException e) {
                // When z4.a_2.f is false, the first detector's failure ends the call. Otherwise
                // QrCodeDetector gets a second attempt on the same black matrix, and it does not
                // receive the hints.
                if (!z4.a_2.f) {
                    throw NotFoundException.getNotFoundInstance();
                }
                // Retry with the alternative detector
                try {
                    detectorResult = new QrCodeDetector(image.getBlackMatrix()).detect();
                } catch (NotFoundException e2) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }
            // Points are read before decoding so that they can still be returned if decoding
            // fails.
            points = detectorResult.getPoints();
            try {
                // Every exception from the decoder, including checksum and format errors, is
                // caught below. The caller then gets a Result with null text, null raw bytes and
                // null format but real points, so this branch never throws those errors.
                decoderResult = decoder.decode(detectorResult.getBits(), hints);
            } catch (Exception e3) {
                // Detected but not decodable: return only the points
                return new Result(null, null, points, null);
            }
        }
        // The decoder reports a mirrored read through QRCodeDecoderMetaData, and the points are
        // corrected in place to match. On the pure path the shared empty array has nothing to
        // adjust.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
            ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        // Each metadata key is attached only when the decoder supplied a value, so readers of the
        // result must treat every key as possibly absent.
        List byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // The sequence number and parity are added together and only for codes that carry
        // structured-append data.
        if (decoderResult.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
        }
        return result;
    }

    /**
     * Treats the first and last black pixels as the corners of an unrotated code with no border
     * noise. It then reads one bit from the centre of each module. For example, corners at (10,10)
     * and (94,94) with 4-pixel modules give a 21×21 matrix sampled starting at pixel (12,12).
     */
    public static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        float moduleSize = computeModuleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        // An empty or inverted box, such as a single black pixel, cannot hold a code.
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        int size = bottom - top;
        // When the box is not square, the height wins and the right edge is moved to match. The
        // call fails if that edge would fall outside the image.
        if (size != right - left) {
            // Assume a square code and take the vertical extent
            right = left + size;
            if (right >= image.getWidth()) {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        // Module counts round the inclusive pixel span divided by the module size. In the example,
        // (94-10+1)/4 = 21.25, which rounds to 21.
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((size + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Sample from the middle of each module
        int nudge = (int) (moduleSize / 2.0f);
        int sampleTop = top + nudge;
        int sampleLeft = left + nudge;
        // Checks where the last sample column lands relative to the right edge. In the example,
        // 20×4 + 12 - 94 = -2, so no shift is needed. An overshoot of up to half a module is
        // pulled back, and anything larger means the grid does not fit.
        int nudgedTooFarRight = (int) ((matrixWidth - 1) * moduleSize) + sampleLeft - right;
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            sampleLeft -= nudgedTooFarRight;
        }
        int nudgedTooFarDown = (int) ((matrixHeight - 1) * moduleSize) + sampleTop - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            sampleTop -= nudgedTooFarDown;
        }
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        // Sample positions are truncated to whole pixels, so fractional module sizes drift by at
        // most one pixel per sample.
        for (int y = 0; y < matrixHeight; y++) {
            int offsetY = (int) (y * moduleSize) + sampleTop;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get((int) (x * moduleSize) + sampleLeft, offsetY)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Starts on the top-left black pixel and steps down-right one pixel at a time, counting colour
     * changes. Crossing the 1:1:3:1:1 finder pattern gives its fifth change after seven modules.
     */
    public static float computeModuleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int x = leftTopBlack[0];
        boolean inBlack = true;
        int y = leftTopBlack[1];
        int transitions = 0;
        // Walk diagonally until the fifth color change
        while (x < width && y < height) {
            if (inBlack != image.get(x, y)) {
                transitions++;
                if (transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Reaching an image edge before the fifth change means no complete finder pattern lay on
        // the diagonal.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        // With 4-pixel modules the walk stops 28 pixels from the start, and 28 / 7 gives 4.0.
        return (x - leftTopBlack[0]) / 7.0f;
    }
}
