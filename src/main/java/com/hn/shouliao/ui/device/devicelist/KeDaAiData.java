/*
 * Holds a complete AI reply of code, message, sid and a choices list, with opt-wrapped getters for
 * the scalar fields.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

/**
 * A whole KeDa AI reply: code 0 means success; the answer is in choices[i].message.
 */
public class KeDaAiData extends BaseBean {

    private Integer code;
    private String message;
    private String sid;
    private List<KeDaAiChoices> choices;

    public int getCode() {
        // The -1 passed to optInteger differs from the success code 0.
        return optInteger(code, -1);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return optString(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSid() {
        return optString(sid);
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Returned as stored, so it is null until set, and callers check it before indexing.
     */
    public List<KeDaAiChoices> getChoices() {
        return choices;
    }

    public void setChoices(List<KeDaAiChoices> choices) {
        this.choices = choices;
    }
}
