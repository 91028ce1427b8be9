package result;

import com.google.zxing.BarcodeFormat;

/**
 * Stand-in for the NBZxing scanner library's result (served only by JitPack): the decoded text
 * and its barcode format.
 */
public class ScanResult {
    private final String content;
    private final BarcodeFormat format;

    public ScanResult(String content, BarcodeFormat format) {
        this.content = content;
        this.format = format;
    }

    public String getContent() {
        return content;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}
