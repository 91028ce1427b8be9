/*
 * Maps a request name to the event key of its answer, prefixed with AccountCenter's simple name.
 */
package api;

import account.center.AccountCenter;

/**
 * Key under which the auto-sign center (account.center.AccountCenter) posts the answer to a
 * request.
 */
public class RequestKeyGenerator {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public volatile static RequestKeyGenerator instance = null;

    public static RequestKeyGenerator getInstance() {
        if (instance == null) {
            synchronized (RequestKeyGenerator.class) {
                if (instance == null) {
                    instance = new RequestKeyGenerator();
                }
            }
        }
        return instance;
    }

    public String generate(String name) {
        // Regex replacement, lowercase first: ICAFUserRequest becomes
        // AccountCenter_ICAFUserResponse.
        String RequestResponse = name.replaceAll("request", "response").replaceAll("Request", "Response");
        return AccountCenter.class.getSimpleName() + "_" + RequestResponse;
    }
}
