package com.shouliao.hx.im;

/**
 * IM settings: the event keys the IM module posts on, and the IM account of the signed-in user
 * (set when the server hands it out, read when logging in).
 */
public class ImConfig {

    /**
     * LiveEventBus key of MyEMMessageEvent: messages received from the IM server.
     */
    public static final String IM_EM_MASSAGE_EVENT = "im_em_massage_event";

    /**
     * LiveEventBus key that asks the home screen to log in to IM with IMAccount / IMPassword.
     */
    public static final String SP_HX_IM_LOGIN_EVENT = "sp_hx_im_login_event";

    public static String IMAccount;

    /**
     * The login token the server issued for IMAccount.
     */
    public static String IMPassword;
}
