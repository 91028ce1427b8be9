/*
 * Describes a DOWNLOAD request for the sound package under the Frame module. Its address is the
 * config result's url, and the given local path goes into the inherited savePathLocal field. The
 * whole config result is kept and handed back by getSoundConfigResult.
 */
package cn.galvilio.center.sound.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.sound.entity.ICAFSoundConfigResult;

public class ICAFNetSoundDownloadRequest extends ICAFBaseNetworkRequest {
    private ICAFSoundConfigResult soundConfigResult;

    public ICAFNetSoundDownloadRequest(ICAFSoundConfigResult soundConfigResult, String savePathLocal) {
        apiName = "SoundDownload";
        // A null soundConfigResult throws NullPointerException here, so the request is never
        // built.
        apiUrl = soundConfigResult.getUrl();
        apiMethod = "DOWNLOAD";
        module = "Frame";
        this.savePathLocal = savePathLocal;
        this.soundConfigResult = soundConfigResult;
    }

    public ICAFSoundConfigResult getSoundConfigResult() {
        return soundConfigResult;
    }
}
