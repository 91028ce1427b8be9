package cn.galvilio.center.translation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Translation package offered by the config: its version, the zip address and the languages it holds.
 */
public class ICAFTranslationResult implements Serializable {
    private int lang_ver;
    private String url;
    private List<String> languages;

    public int getLang_ver() {
        return lang_ver;
    }

    public void setLang_ver(int lang_ver) {
        this.lang_ver = lang_ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }
}
