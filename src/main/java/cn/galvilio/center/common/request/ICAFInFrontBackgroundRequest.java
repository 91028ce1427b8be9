package cn.galvilio.center.common.request;

import java.io.Serializable;

/**
 * Posted when the app comes to the front or goes to the background.
 */
public class ICAFInFrontBackgroundRequest implements Serializable {
    private boolean inFront;

    public ICAFInFrontBackgroundRequest(boolean inFront) {
        this.inFront = inFront;
    }

    public boolean isInFront() {
        return inFront;
    }
}
