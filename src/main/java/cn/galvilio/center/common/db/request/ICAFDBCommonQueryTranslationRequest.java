/*
 * Queries the common module for translation rows whose language column equals the given code, with
 * orderBy null and limit 0.
 */
package cn.galvilio.center.common.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.translation.entity.ICAFTranslate;

public class ICAFDBCommonQueryTranslationRequest extends ICAFDBCommandRequest {

    public ICAFDBCommonQueryTranslationRequest(String language) {
        dbRequestName = "CommonQueryTranslation";
        dbMethod = ICAFDBMethod.QUERY;
        module = "common";
        whereOf(ICAFTranslate.class, conditions("language", language));
    }
}
