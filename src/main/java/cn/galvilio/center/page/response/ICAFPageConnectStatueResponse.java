/*
 * Immutable serializable page event holding one integer status, fixed at construction and exposed
 * by its getter.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageConnectStatueResponse implements Serializable {
    private int nConnectStatus;

    public ICAFPageConnectStatueResponse(int nConnectStatus) {
        this.nConnectStatus = nConnectStatus;
    }

    public int getnConnectStatus() {
        return nConnectStatus;
    }
}
