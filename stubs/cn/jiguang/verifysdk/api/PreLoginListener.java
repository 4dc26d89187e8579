// Stand-in for JVerification's PreLoginListener: the result of pre-login: code (7000 success), message, details.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
