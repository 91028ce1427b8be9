/*
 * Wraps one sound file result in a serializable object. The reference is set once in the
 * constructor and has no setter.
 */
package cn.galvilio.center.sound.response;

import cn.galvilio.ui.utils.skip.sound.ICAFSoundFileResp;

import java.io.Serializable;

/**
 * Result of unpacking a sound zip.
 */
public class ICAFSoundUnzipResponse implements Serializable {
    private ICAFSoundFileResp soundFileResp;

    public ICAFSoundUnzipResponse(ICAFSoundFileResp soundFileResp) {
        this.soundFileResp = soundFileResp;
    }

    public ICAFSoundFileResp getSoundFileResp() {
        return soundFileResp;
    }
}
