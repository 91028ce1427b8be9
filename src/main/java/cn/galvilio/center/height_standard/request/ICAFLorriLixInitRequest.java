package cn.galvilio.center.height_standard.request;

import java.io.Serializable;

/**
 * Asks LorriLixCenter to copy and load the height standards.
 */
public class ICAFLorriLixInitRequest implements Serializable {
}
