/*
 * Result of the translation query; translations holds the rows read and is null until set, so
 * callers must check before iterating.
 */
package cn.galvilio.center.common.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.translation.entity.ICAFTranslate;

import java.util.List;

public class ICAFDBCommonQueryTranslationResponse extends ICAFDBResultResponse {
    private List<ICAFTranslate> translations;

    public List<ICAFTranslate> getTranslations() {
        return translations;
    }

    public void setTranslations(List<ICAFTranslate> translations) {
        this.translations = translations;
    }
}
