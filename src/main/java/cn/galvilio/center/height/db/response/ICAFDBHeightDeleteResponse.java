/*
 * The database result of deleting height rows; it adds nothing to the shared result fields.
 */
package cn.galvilio.center.height.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBHeightDeleteResponse extends ICAFDBResultResponse {
}
