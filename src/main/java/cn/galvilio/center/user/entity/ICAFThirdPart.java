/*
 * Pairs an int type with a key_content string. Nothing here limits the type values or checks the
 * content.
 */
package cn.galvilio.center.user.entity;

import java.io.Serializable;

public class ICAFThirdPart implements Serializable {
    private int type;
    private String key_content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey_content() {
        return key_content;
    }

    public void setKey_content(String key_content) {
        this.key_content = key_content;
    }
}
