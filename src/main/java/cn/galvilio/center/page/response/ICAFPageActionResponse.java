/*
 * Immutable page event that carries one action string, set in the constructor and read through its
 * getter.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageActionResponse implements Serializable {
    private String strAction;

    public ICAFPageActionResponse(String strAction) {
        this.strAction = strAction;
    }

    public String getStrAction() {
        return strAction;
    }
}
