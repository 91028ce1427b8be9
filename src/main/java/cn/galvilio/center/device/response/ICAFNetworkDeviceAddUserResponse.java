package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

/**
 * 添加设备用户响应参数类
 */
public class ICAFNetworkDeviceAddUserResponse extends ICAFCenterNetworkResponse {
}
