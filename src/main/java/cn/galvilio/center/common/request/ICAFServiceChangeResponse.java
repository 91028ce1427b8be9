package cn.galvilio.center.common.request;

import java.io.Serializable;

/**
 * Posted when the server moves the app to another base address; url is the request to send again.
 */
public class ICAFServiceChangeResponse implements Serializable {
    private String url;

    public ICAFServiceChangeResponse(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
