package cn.galvilio.center.common.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetFileDownloadRequest extends ICAFBaseNetworkRequest {
    /**
     * Sets only inherited request fields: the caller's URL, the "DOWNLOAD" method and the local
     * save path. The api name and module are fixed.
     */
    public ICAFNetFileDownloadRequest(String url, String savePathLocal) {
        apiName = "TranslationDownload";
        apiUrl = url;
        apiMethod = "DOWNLOAD";
        this.savePathLocal = savePathLocal;
        module = "Frame";
    }
}
