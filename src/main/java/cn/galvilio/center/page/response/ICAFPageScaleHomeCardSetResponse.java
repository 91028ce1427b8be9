/*
 * Serializable page event with no data; its class is the whole signal.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageScaleHomeCardSetResponse implements Serializable {
}
