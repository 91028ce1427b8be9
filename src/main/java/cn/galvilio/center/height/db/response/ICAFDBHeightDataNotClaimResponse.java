/*
 * The result of the unclaimed height query. The matched rows are in heights, which stays null
 * until setHeights is called.
 */
package cn.galvilio.center.height.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.List;

public class ICAFDBHeightDataNotClaimResponse extends ICAFDBResultResponse {
    private List<ICAFHeight> heights;

    public List<ICAFHeight> getHeights() {
        return heights;
    }

    public void setHeights(List<ICAFHeight> heights) {
        this.heights = heights;
    }
}
