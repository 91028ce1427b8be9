/*
 * Holds the rows returned by the local feedback query as a list of ICAFFeedback, null until set.
 */
package cn.galvilio.center.feedback.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.feedback.entity.ICAFFeedback;

import java.util.List;

public class ICAFDBFeedbackListQueryResponse extends ICAFDBResultResponse {
    private List<ICAFFeedback> list;

    public List<ICAFFeedback> getList() {
        return list;
    }

    public void setList(List<ICAFFeedback> list) {
        this.list = list;
    }
}
