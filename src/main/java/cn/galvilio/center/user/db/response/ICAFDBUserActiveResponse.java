package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

/**
 * Posted when the active user changes.
 */
public class ICAFDBUserActiveResponse extends ICAFDBResultResponse {
}
