/*
 * Pairs an integer code with a language label so it can appear as a ListItem and be serialized.
 * ICAFNetworkGetConfigResponse holds a list of these under map_language_code.
 */
package cn.galvilio.center.common.entity;

import cn.galvilio.base.ListItem;

import java.io.Serializable;

public class ICAFScaleSoundLanguageInfo extends ListItem implements Serializable {
    private int code;
    private String language;

    public ICAFScaleSoundLanguageInfo() {}

    public int getCode() {
        return code;
    }

    public String getLanguage() {
        return language;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ICAFScaleSoundLanguageInfo(int code, String language) {
        this.code = code;
        this.language = language;
    }
}
