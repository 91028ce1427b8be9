/*
 * The result of the all-heights query for one user. The rows are in listHeight, which stays null
 * until setListHeight is called.
 */
package cn.galvilio.center.height.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.List;

public class ICAFDBHeightQueryAllResponse extends ICAFDBResultResponse {
    private List<ICAFHeight> listHeight;

    public List<ICAFHeight> getListHeight() {
        return listHeight;
    }

    public void setListHeight(List<ICAFHeight> listHeight) {
        this.listHeight = listHeight;
    }
}
