/*
 * Immutable page event holding one page index, set in the constructor and never changed
 * afterwards.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageScaleHomeChangeVpResponse implements Serializable {
    private int nCurrentPage;

    public ICAFPageScaleHomeChangeVpResponse(int nCurrentPage) {
        this.nCurrentPage = nCurrentPage;
    }

    public int getnCurrentPage() {
        return nCurrentPage;
    }
}
