// Stand-in for JVerification's JVerifyLoginBtClickCallback: lets an app-supplied login-button action go on with the login.
package cn.jiguang.verifysdk.api;

public interface JVerifyLoginBtClickCallback {
    void login();
}
