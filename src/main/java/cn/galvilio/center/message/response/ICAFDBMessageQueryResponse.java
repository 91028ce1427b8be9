/*
 * Result of a message query: the base result plus the list of messages found, which stays null
 * until setListMessage is called.
 */
package cn.galvilio.center.message.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.message.entity.ICAFMessage;

import java.util.List;

public class ICAFDBMessageQueryResponse extends ICAFDBResultResponse {
    private List<ICAFMessage> listMessage;

    public List<ICAFMessage> getListMessage() {
        return listMessage;
    }

    public void setListMessage(List<ICAFMessage> listMessage) {
        this.listMessage = listMessage;
    }
}
