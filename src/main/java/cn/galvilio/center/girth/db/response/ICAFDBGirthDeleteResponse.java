/*
 * Result of the local girth delete; adds nothing to the base result.
 */
package cn.galvilio.center.girth.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBGirthDeleteResponse extends ICAFDBResultResponse {
}
