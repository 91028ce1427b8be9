package cn.galvilio.ui.utils.skip.sound;

import java.io.Serializable;

/**
 * Result of unpacking a sound package: code 0 on success, and the folder it went to.
 */
public class ICAFSoundFileResp implements Serializable {
    private int code;
    private String outputFilePath;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }
}
