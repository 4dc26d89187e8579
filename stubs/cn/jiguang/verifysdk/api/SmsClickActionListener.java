// Stand-in for JVerification's SmsClickActionListener: the app's own action in front of the SMS login page's button.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public interface SmsClickActionListener {
    void onClicked(int code, String msg, Context context, Activity activity, Boolean isPrivacyChecked, List<PrivacyBean> privacyList, JVerifyLoginBtClickCallback callback);
}
