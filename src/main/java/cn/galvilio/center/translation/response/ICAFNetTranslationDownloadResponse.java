/*
 * Response type for the translation download; it adds nothing to the base response.
 */
package cn.galvilio.center.translation.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetTranslationDownloadResponse extends ICAFCenterNetworkResponse {
}
