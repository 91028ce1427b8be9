package scan;

import result.ScanResult;

/**
 * Told of each barcode the scanner reads.
 */
public interface ScanCallback {
    void onScanned(ScanResult result);
}
