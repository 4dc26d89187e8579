// Stand-in for JVerification's VerifyListener: the result of the auth page or of getToken: code (6000 / 2000 success), token or message, operator, details.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
