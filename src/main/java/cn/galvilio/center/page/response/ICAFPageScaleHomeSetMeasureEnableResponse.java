/*
 * Immutable page event carrying one on/off flag for measuring, fixed when the event is built and
 * read through isMeasureEnable.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageScaleHomeSetMeasureEnableResponse implements Serializable {
    private boolean measureEnable;

    public ICAFPageScaleHomeSetMeasureEnableResponse(boolean measureEnable) {
        this.measureEnable = measureEnable;
    }

    public boolean isMeasureEnable() {
        return measureEnable;
    }
}
