/*
 * Response type for the sound package download; it adds nothing to the base response.
 */
package cn.galvilio.center.sound.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetSoundDownloadResponse extends ICAFCenterNetworkResponse {
}
