/*
 * Maps a message request name to its answer's event key, prefixed with MessageCenter's simple
 * name.
 */
package app.api;

import message.MessageCenter;

/**
 * Key under which MessageCenter posts the answer to a message request.
 */
public class ResponseNameMapper {
    public volatile static ResponseNameMapper instance = null;

    public static ResponseNameMapper getInstance() {
        if (instance == null) {
            synchronized (ResponseNameMapper.class) {
                if (instance == null) {
                    instance = new ResponseNameMapper();
                }
            }
        }
        return instance;
    }

    public String toResponseName(String name) {
        // Lowercase request is replaced before Request, so a name such as MessageListRequest gives
        // MessageCenter_MessageListResponse.
        String RequestResponse = name.replaceAll("request", "response").replaceAll("Request", "Response");
        return MessageCenter.class.getSimpleName() + "_" + RequestResponse;
    }
}
