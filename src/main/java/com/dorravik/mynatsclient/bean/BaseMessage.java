package com.dorravik.mynatsclient.bean;

import java.io.Serializable;

/**
 * A push notice parsed from the broker (msgType / msgPayload / mediaId), sent on as the "msg" extra.
 */
public class BaseMessage implements Serializable {

    /**
     * A fixed id keeps a serialized message readable across builds as long as fields are only
     * added.
     */
    private static final long serialVersionUID = 1L;

    private String msgType;
    private String msgPayload;
    private String mediaId;

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgPayload(String msgPayload) {
        this.msgPayload = msgPayload;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
