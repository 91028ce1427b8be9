package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

/**
 * 删除设备用户响应参数类
 */
public class ICAFNetworkDeviceDeleteUserResponse extends ICAFCenterNetworkResponse {
}
