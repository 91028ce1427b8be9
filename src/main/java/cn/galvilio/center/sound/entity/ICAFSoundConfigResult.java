package cn.galvilio.center.sound.entity;

import java.io.Serializable;

/**
 * Skip voice-coach sound package offered by the config: its version and zip address.
 */
public class ICAFSoundConfigResult implements Serializable {
    private int sound_ver;
    private String url;

    public int getSound_ver() {
        return sound_ver;
    }

    public void setSound_ver(int sound_ver) {
        this.sound_ver = sound_ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
