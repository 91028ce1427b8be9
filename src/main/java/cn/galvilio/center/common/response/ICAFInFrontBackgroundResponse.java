/*
 * Carries whether the app is now in front; the value is fixed at construction and read through
 * isInFront.
 */
package cn.galvilio.center.common.response;

import java.io.Serializable;

public class ICAFInFrontBackgroundResponse implements Serializable {
    private boolean inFront;

    public ICAFInFrontBackgroundResponse(boolean inFront) {
        this.inFront = inFront;
    }

    public boolean isInFront() {
        return inFront;
    }
}
