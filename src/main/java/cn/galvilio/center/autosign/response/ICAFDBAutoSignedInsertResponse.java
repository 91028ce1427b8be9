/*
 * Result of the auto-sign insert; count gives the rows written.
 */
package cn.galvilio.center.autosign.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBAutoSignedInsertResponse extends ICAFDBResultResponse {
}
