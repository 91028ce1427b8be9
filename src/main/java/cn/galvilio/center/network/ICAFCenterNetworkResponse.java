package cn.galvilio.center.network;

import java.io.Serializable;

/**
 * Base of the data object of every backend response.
 */
public class ICAFCenterNetworkResponse implements Serializable {
}
