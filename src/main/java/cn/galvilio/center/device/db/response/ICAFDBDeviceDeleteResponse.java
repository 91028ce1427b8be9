/*
 * Result of a device delete; count gives the rows deleted.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBDeviceDeleteResponse extends ICAFDBResultResponse {
}
