/*
 * Holds one parsed backend reply, with a typed payload and a getter and setter for each part.
 */
package cn.galvilio.center.network;

/**
 * Backend envelope {code, msg, data}; code "0" means success.
 */
public class ICAFResponse<T> {
    private String code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The constant is compared first, so a null code gives false rather than throwing; any other
     * text, even "00", counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    @Override
    public String toString() {
        return "ICAFResponse{code='" + code + "', msg='" + msg + "', data=" + data + '}';
    }
}
