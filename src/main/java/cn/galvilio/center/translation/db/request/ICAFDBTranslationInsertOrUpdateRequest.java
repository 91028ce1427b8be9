/*
 * Database command in the translation module that writes a list of translation rows with the
 * UPDATE method. The list is stored as given, and this class has no getter for it.
 */
package cn.galvilio.center.translation.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.translation.entity.ICAFTranslate;

import java.util.List;

public class ICAFDBTranslationInsertOrUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFTranslate> translates;

    public ICAFDBTranslationInsertOrUpdateRequest(List<ICAFTranslate> translates) {
        dbRequestName = "TranslationInsertOrUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "translation";
        this.translates = translates;
    }
}
