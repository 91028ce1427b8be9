/*
 * Adds no fields; only the inherited result fields are read.
 */
package cn.galvilio.center.skip.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBSkipUpdateResponse extends ICAFDBResultResponse {
}
