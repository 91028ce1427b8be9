/*
 * Serializable pair of a rope model key and its icon path, with plain getters and setters and no
 * checks.
 */
package cn.galvilio.center.common.entity;

import java.io.Serializable;

/**
 * Icon address of a skip-rope model.
 */
public class ICAFDeviceSkipIcon implements Serializable {
    private String code_key;
    private String icon_path;

    public String getCode_key() {
        return code_key;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }
}
