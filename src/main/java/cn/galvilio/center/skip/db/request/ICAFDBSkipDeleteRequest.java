/*
 * Builds a delete command in the skip module whose where clause on the ICAFSkip entity keeps only
 * rows with data_id equal to the given id.
 */
package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

public class ICAFDBSkipDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBSkipDeleteRequest(String dataId) {
        dbRequestName = "SkipDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "skip";
        whereOf(ICAFSkip.class, conditions("data_id", dataId));
    }
}
