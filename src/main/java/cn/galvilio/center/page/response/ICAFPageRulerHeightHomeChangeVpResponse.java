/*
 * Immutable page event carrying one page index, fixed at construction and passed through without
 * any range check.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageRulerHeightHomeChangeVpResponse implements Serializable {
    private int nCurrentPage;

    public ICAFPageRulerHeightHomeChangeVpResponse(int nCurrentPage) {
        this.nCurrentPage = nCurrentPage;
    }

    public int getnCurrentPage() {
        return nCurrentPage;
    }
}
