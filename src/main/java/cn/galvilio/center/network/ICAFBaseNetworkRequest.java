package cn.galvilio.center.network;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of every backend request. Only the fields of the concrete class are sent as the body;
 * these describe where and how NetworkingCenter sends it.
 */
public class ICAFBaseNetworkRequest implements Serializable {
    public String apiName;
    public String apiUrl;
    public String apiMethod;
    public String module;
    public String savePathLocal;
    public Map<String, String> extData;
}
