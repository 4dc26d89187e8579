// Stand-in for JVerification's AuthPageEventListener: events of the auth page (shown, closed, login pressed, privacy box toggled).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
