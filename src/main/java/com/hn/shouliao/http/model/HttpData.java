package com.hn.shouliao.http.model;

import com.google.gson.Gson;

/**
 * The server's reply envelope: {code, msg, message, data[, access_token]}. code 200 = success,
 * 401 = login expired; the login calls carry the token at the top level.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private String message;
    private T data;
    private String access_token;

    public int getCode() {
        return code;
    }

    /** The server's text; "msg" and "message" carry the same words, either may be missing. */
    public String getMsg() {
        return msg != null ? msg : message;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    public T getData() {
        return data;
    }

    public String getAccess_token() {
        return access_token;
    }

    /** The payload as JSON text ("null" when there is none). */
    public String getDataJson() {
        return new Gson().toJson(data);
    }
}
