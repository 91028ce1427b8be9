/*
 * Immutable page event holding two integers, electrode and typeNoImp, both fixed at construction.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageShowNoBfrResponse implements Serializable {
    private int electrode;
    private int typeNoImp;

    /**
     * Leaves typeNoImp at its default 0, the same value a caller could also pass explicitly, so
     * the two cases look alike.
     */
    public ICAFPageShowNoBfrResponse(int electrode) {
        this.electrode = electrode;
    }

    public ICAFPageShowNoBfrResponse(int electrode, int typeNoImp) {
        this.electrode = electrode;
        this.typeNoImp = typeNoImp;
    }

    public int getElectrode() {
        return electrode;
    }

    public int getTypeNoImp() {
        return typeNoImp;
    }
}
