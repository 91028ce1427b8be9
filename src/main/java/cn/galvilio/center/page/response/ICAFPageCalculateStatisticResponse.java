/*
 * Serializable page event with no fields; receivers act on its type alone.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageCalculateStatisticResponse implements Serializable {
}
