/*
 * Asks the database executor to insert one auto-sign record in the autosign module; the record
 * sits in a private field with no getter.
 */
package cn.galvilio.center.autosign.request;

import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

public class ICAFDBAutoSignedInsertRequest extends ICAFDBCommandRequest {
    private ICAFAutoSign autoSign;

    public ICAFDBAutoSignedInsertRequest(ICAFAutoSign autoSign) {
        // No where is set, so it stays null from the base class.
        dbRequestName = "AutoSignedInsert";
        dbMethod = ICAFDBMethod.INSERT;
        module = "autosign";
        this.autoSign = autoSign;
    }
}
