// Stand-in for JVerification's SmsListener: the result of the SMS login page: code, message, phone number.
package cn.jiguang.verifysdk.api;

public interface SmsListener {
    void onResult(int code, String msg, String phone);
}
