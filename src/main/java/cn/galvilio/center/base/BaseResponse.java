package cn.galvilio.center.base;

import java.io.Serializable;

/**
 * Base of the messages the centers post; each names the event it is posted under.
 */
public abstract class BaseResponse implements Serializable {
    public abstract String getPageNotificationName();
}
