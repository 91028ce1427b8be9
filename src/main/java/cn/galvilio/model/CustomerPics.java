/*
 * Serializable holder for two strings, about and index, with plain getters and setters and no
 * validation; both start null.
 */
package cn.galvilio.model;

import java.io.Serializable;

public class CustomerPics implements Serializable {
   private String about;
   private String index;

    public String getAbout() {
        return about;
    }

    public String getIndex() {
        return index;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
