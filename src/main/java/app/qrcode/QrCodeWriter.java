/*
 * Turns a string into a QR code bit matrix scaled to a requested size. encode validates its
 * arguments and reads the error-correction level and quiet-zone width from the hints, defaulting
 * to L and 4 modules. It then passes the ZXing Encoder's output to renderResult. That method
 * enlarges each module by a whole-number factor and centres the code in the output.
 */
package app.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.common.BitMatrix;

public final class QrCodeWriter implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // A null contents fails here with a NullPointerException before any other check.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        // Zero is accepted for either dimension and simply means the smallest size that fits the
        // code plus its quiet zone.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            EncodeHintType levelHint = EncodeHintType.ERROR_CORRECTION;
            if (hints.containsKey(levelHint)) {
                // The hint value is read through toString, so either an ErrorCorrectionLevel
                // constant or its name such as "H" works; any other text makes valueOf throw.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(levelHint).toString());
            }
            EncodeHintType marginHint = EncodeHintType.MARGIN;
            if (hints.containsKey(marginHint)) {
                // A margin value that is not an integer string throws NumberFormatException.
                quietZone = Integer.parseInt(hints.get(marginHint).toString());
            }
        }
        return renderResult(Encoder.encode(contents, errorCorrectionLevel, hints), width, height, quietZone);
    }

    /**
     * A 21-module code with a quiet zone of 4 needs 29 modules per side. At 200×200 the scale
     * factor is 200/29 = 6, the code covers 126 pixels, and the padding is (200-126)/2 = 37 on
     * each side. The quiet zone therefore only sets the scale factor and is absorbed into the
     * padding.
     */
    public static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int quietZoneTotal = quietZone * 2;
        int qrWidth = inputWidth + quietZoneTotal;
        int qrHeight = quietZoneTotal + inputHeight;
        // Requests smaller than the code plus quiet zone are raised to that size, which gives a
        // factor of 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Center the scaled code in the output
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        int outputY = (outputHeight - inputHeight * multiple) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int inputY = 0; inputY < inputHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                // Only modules whose value is 1 are drawn; every other value leaves the output
                // region clear.
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }
}
