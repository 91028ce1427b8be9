/*
 * Empty serializable page event; the receiver acts on its class alone.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageKitchenNutritionSortResponse implements Serializable {
}
