/*
 * Serializable page event with no fields; its type alone is the message.
 */
package cn.galvilio.center.page.response;

import java.io.Serializable;

public class ICAFPageSkipShowBCGuideResponse implements Serializable {
}
