package cn.galvilio.center.sound.request;

import java.io.Serializable;

/**
 * Asks SoundCenter to unpack a sound zip into a folder.
 */
public class ICAFSoundUnzipRequest implements Serializable {
    private String zipPath;
    private String outputPath;

    public ICAFSoundUnzipRequest(String zipPath, String outputPath) {
        this.zipPath = zipPath;
        this.outputPath = outputPath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
