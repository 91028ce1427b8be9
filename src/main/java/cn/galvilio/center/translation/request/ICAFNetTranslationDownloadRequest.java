/*
 * Builds a DOWNLOAD request under the Frame module whose address is the translation result's url.
 * Unlike the sound download constructor, it takes no save path. The result passed in is kept whole
 * and returned by the getter.
 */
package cn.galvilio.center.translation.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.translation.entity.ICAFTranslationResult;

/**
 * Downloads the translation zip; TranslationCenter sets where it is saved.
 */
public class ICAFNetTranslationDownloadRequest extends ICAFBaseNetworkRequest {
    private ICAFTranslationResult icafTranslationResult;

    public ICAFNetTranslationDownloadRequest(ICAFTranslationResult icafTranslationResult) {
        apiName = "TranslationDownload";
        // A null result throws NullPointerException at this line.
        apiUrl = icafTranslationResult.getUrl();
        apiMethod = "DOWNLOAD";
        module = "Frame";
        this.icafTranslationResult = icafTranslationResult;
    }

    public ICAFTranslationResult getIcafTranslationResult() {
        return icafTranslationResult;
    }
}
