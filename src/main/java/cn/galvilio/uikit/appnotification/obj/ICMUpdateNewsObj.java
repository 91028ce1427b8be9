package cn.galvilio.uikit.appnotification.obj;

import java.io.Serializable;

/**
 * An "update news" notice: its title, the result code its page returns, the texts of its ok
 * and cancel buttons, and the url of its news page.
 */
public class ICMUpdateNewsObj implements Serializable {
    public String title;
    public int response_code;
    public String ok;
    public String cancel;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
