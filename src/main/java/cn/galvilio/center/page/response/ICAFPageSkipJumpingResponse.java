/*
 * Immutable page event carrying a mode and a setting as two integers, both required by the only
 * constructor and read back unchanged.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageSkipJumpingResponse implements Serializable {
    private int nMode;
    private int nSetting;

    public ICAFPageSkipJumpingResponse(int nMode, int nSetting) {
        this.nMode = nMode;
        this.nSetting = nSetting;
    }

    public int getnMode() {
        return nMode;
    }

    public int getnSetting() {
        return nSetting;
    }
}
