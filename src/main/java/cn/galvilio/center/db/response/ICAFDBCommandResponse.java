/*
 * Generic result holder for a database command. The data field takes whatever type the command
 * produces.
 */
package cn.galvilio.center.db.response;

import cn.galvilio.center.base.BaseResponse;

public class ICAFDBCommandResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Builds the name from a fixed prefix plus the runtime class name. A plain instance gives
     * "ICAFApiConfigRequestPrefix_cn.galvilio.center.db.response.ICAFDBCommandResponse" whatever T
     * is, because the type argument is erased at runtime.
     */
    @Override
    public String getPageNotificationName() {
        return "ICAFApiConfigRequestPrefix_" + getClass().getName();
    }
}
