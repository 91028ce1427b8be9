/*
 * Immutable page event pairing an ICAFHeight record with a boolean manual flag; both are set once
 * in the constructor and are only read afterwards.
 */
package cn.galvilio.center.page.response;

import cn.galvilio.center.height.entity.ICAFHeight;

import java.io.Serializable;

public class ICAFPageGirthSaveDataResponse implements Serializable {
    private boolean manual;
    private ICAFHeight icafHeight;

    public ICAFPageGirthSaveDataResponse(boolean manual, ICAFHeight icafHeight) {
        this.manual = manual;
        this.icafHeight = icafHeight;
    }

    public boolean isManual() {
        return manual;
    }

    public ICAFHeight getIcafHeight() {
        return icafHeight;
    }
}
