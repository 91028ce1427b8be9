/*
 * A mutable bean with a no-argument constructor and setters, as a JSON mapper fills it. data stays
 * an untyped fastjson JSONObject that the caller converts to a concrete type after reading code.
 */
package cn.galvilio.libs.net;

import com.alibaba.fastjson.JSONObject;

/**
 * The backend envelope read without its data type: {code, msg, data}.
 */
public class ICAFNetworkBaseResp {
    /**
     * code is a String, so checks against it compare text, not numbers.
     */
    private String code;
    private String msg;
    private JSONObject data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
