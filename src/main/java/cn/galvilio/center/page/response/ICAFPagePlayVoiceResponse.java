package cn.galvilio.center.page.response;

import java.io.Serializable;

/**
 * Asks the skip page to play a voice prompt; object carries its parameters.
 */
public class ICAFPagePlayVoiceResponse implements Serializable {
    private int nAction;
    private Object object;

    public ICAFPagePlayVoiceResponse(int nAction) {
        this.nAction = nAction;
    }

    public ICAFPagePlayVoiceResponse(int nAction, Object object) {
        this.nAction = nAction;
        this.object = object;
    }

    public int getnAction() {
        return nAction;
    }

    public Object getObject() {
        return object;
    }
}
