/*
 * Result of saving a recent food, carrying only the base result.
 */
package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBFoodRecentSaveResponse extends ICAFDBResultResponse {
}
