package com.ailiwean.core.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;

/**
 * Stand-in for the NBZxing scanner library's scan types (served only by JitPack): which barcode
 * formats a scan looks for.
 */
public enum ScanTypeConfig {
    ALL(EnumSet.allOf(BarcodeFormat.class)),
    ONLY_QR_CODE(EnumSet.of(BarcodeFormat.QR_CODE)),
    ONLY_ONE_D(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_93, BarcodeFormat.CODE_39,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF));

    private final Collection<BarcodeFormat> formats;

    ScanTypeConfig(Collection<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public Collection<BarcodeFormat> getFormats() {
        return Arrays.asList(formats.toArray(new BarcodeFormat[0]));
    }
}
