/*
 * Immutable page event holding one page index, set in the constructor and never changed
 * afterwards.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageSkipHomeChangeVpResponse implements Serializable {
    private int nCurrentPage;

    public ICAFPageSkipHomeChangeVpResponse(int nCurrentPage) {
        this.nCurrentPage = nCurrentPage;
    }

    public int getnCurrentPage() {
        return nCurrentPage;
    }
}
