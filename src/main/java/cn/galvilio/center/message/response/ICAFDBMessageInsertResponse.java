/*
 * Result of a message insert command, carrying only the base result.
 */
package cn.galvilio.center.message.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBMessageInsertResponse extends ICAFDBResultResponse {
}
