package cn.galvilio.center.common.request;

import java.io.Serializable;

/**
 * Names the event posted when the server rejects the token.
 */
public class ICAFTokenInvalidRequest implements Serializable {
}
