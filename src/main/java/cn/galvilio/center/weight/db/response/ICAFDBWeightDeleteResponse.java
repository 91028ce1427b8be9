/*
 * Delete result that adds no fields to its base result type.
 */
package cn.galvilio.center.weight.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBWeightDeleteResponse extends ICAFDBResultResponse {
}
