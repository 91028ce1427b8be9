package cn.galvilio.center.height_standard.response;

import java.io.Serializable;

/**
 * Posted when the height standards are loaded.
 */
public class ICAFLorriLixInitResponse implements Serializable {
}
