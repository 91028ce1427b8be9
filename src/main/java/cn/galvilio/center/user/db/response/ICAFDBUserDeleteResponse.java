/*
 * Result type for the user delete command; it adds nothing to the base result.
 */
package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBUserDeleteResponse extends ICAFDBResultResponse {
}
