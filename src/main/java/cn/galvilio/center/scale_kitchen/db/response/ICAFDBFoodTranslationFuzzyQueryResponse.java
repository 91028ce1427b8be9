/*
 * Result of the fuzzy translation search: the base result plus the matched ICAFFoodTranslation
 * list, which stays null until setTranslations is called.
 */
package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

import java.util.List;

public class ICAFDBFoodTranslationFuzzyQueryResponse extends ICAFDBResultResponse {
    private List<ICAFFoodTranslation> translations;

    public List<ICAFFoodTranslation> getTranslations() {
        return translations;
    }

    public void setTranslations(List<ICAFFoodTranslation> translations) {
        this.translations = translations;
    }
}
