/*
 * Holds one streamed AI chunk in the same shape as KeDaAiData, differing only in the element type
 * of choices.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

/**
 * One streamed KeDa AI line: code 0 means success; the new text is in choices[i].delta.
 */
public class KeDaAiStreamData extends BaseBean {

    private Integer code;
    private String message;
    private String sid;
    private List<KeDaAiChoicesStream> choices;

    public int getCode() {
        // As in KeDaAiData, the -1 passed here differs from the success code 0.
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
     * Returned as stored and null until set, unlike ActivityListVo.getList, which never returns
     * null.
     */
    public List<KeDaAiChoicesStream> getChoices() {
        return choices;
    }

    public void setChoices(List<KeDaAiChoicesStream> choices) {
        this.choices = choices;
    }
}
