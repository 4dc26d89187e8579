// Stand-in for JVerification's JVerificationInterface (one-tap sign-in with the phone's own number). A plain stand-in:
// init succeeds; verification is possible when a network is connected; pre-login answers 7000; the auth page (a
// dialog built from the JVerifyUIConfig: nav bar, number, login button, agreement box, the app's added views)
// answers 6000 with a fresh random login token when its login button is pressed (after the app's own login action and
// the agreement check), 6002 when it is closed by back; getToken answers 2000 with a fresh token. The token carries
// the SIM's number when the phone tells it. This host has no SMS gateway, so the SMS login page answers 2016.
// Answers come on the main thread, at once (the timeouts are not needed).
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Every call is answered locally on the main thread. Nothing here reaches a carrier or a
 * JVerification server, so each result depends only on two things: whether init got a context, and
 * whether some network is connected. The auth page is a Dialog over the calling activity, not the
 * SDK's own login activity. The static fields hold the configs set by setCustomUIWithConfig and
 * the one current page. loginAuth reads those configs when it opens a page, and it closes any
 * earlier page first.
 */
public final class JVerificationInterface {
    static final int EVENT_PAGE_CLOSED = 1, EVENT_PAGE_SHOWN = 2, EVENT_BOX_CHECKED = 6, EVENT_BOX_UNCHECKED = 7, EVENT_LOGIN_PRESSED = 8;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom RANDOM = new SecureRandom();
    private static boolean initSuccess;
    private static boolean preLoginCached;
    private static JVerifyUIConfig portraitConfig, landscapeConfig;
    private static AuthPage page;

    private JVerificationInterface() {}

    public static void init(Context context) {
        initSuccess = context != null;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Any connected network counts here, Wi-Fi included, whereas the real SDK's check asks whether
     * the carrier's mobile-data verification can run.
     */
    public static boolean checkVerifyEnable(Context context) {
        return networkConnected(context);
    }

    public static boolean checkSmsEnable(Context context) {
        return networkConnected(context);
    }

    private static boolean networkConnected(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void clearPreLoginCache() {
        preLoginCached = false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** refresh: pre-login again even when an earlier pre-login is cached. */
    public static void preLogin(boolean refresh, Context context, int timeoutMillis, PreLoginListener listener) {
        String operator = operator(context);
        int code;
        String msg;
        if (!initSuccess) {
            code = 7001;
            msg = "not initialised";
        } else if (!networkConnected(context)) {
            code = 7002;
            msg = "no network";
        } else {
            msg = preLoginCached && !refresh ? "pre-login cached" : "pre-login ok";
            // Nothing is fetched from the carrier. Pre-login only sets this flag, which changes
            // the message text and nothing else, whereas the real SDK caches the carrier's
            // pre-login result.
            preLoginCached = true;
            code = 7000;
        }
        JSONObject details = details(operator);
        MAIN.post(() -> listener.onResult(code, msg, details));
    }

    /** Opens the auth page; dialogMode shows it as a dialog rather than full screen. */
    public static void loginAuth(boolean dialogMode, Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener events) {
        String operator = operator(context);
        if (!initSuccess || !(context instanceof Activity)) {
            String msg = initSuccess ? "the auth page needs an activity" : "not initialised";
            MAIN.post(() -> listener.onResult(6001, msg, operator, details(operator)));
            return;
        }
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        JVerifyUIConfig config = landscape && landscapeConfig != null ? landscapeConfig : portraitConfig != null ? portraitConfig : landscapeConfig;
        if (config == null) config = new JVerifyUIConfig.Builder().build();
        if (page != null) page.close();
        page = new AuthPage((Activity) context, config, dialogMode, autoFinish, operator, listener, events);
        page.show();
        if (events != null) events.onEvent(EVENT_PAGE_SHOWN, "auth page shown");
    }

    public static void dismissLoginAuthActivity() {
        if (page != null) page.close();
    }

    /** A login token without the auth page. */
    public static void getToken(Context context, int timeoutMillis, VerifyListener listener) {
        String operator = operator(context);
        boolean ok = initSuccess && networkConnected(context);
        // The token is made on the device from random bytes, not issued by the carrier, so a
        // server that trades real JVerification tokens for a phone number cannot use it.
        String content = ok ? newToken(context) : "get token failed";
        MAIN.post(() -> listener.onResult(ok ? 2000 : 2001, content, operator, details(operator)));
    }

    public static void smsLoginAuth(Context context, boolean autoFinish, int timeoutMillis, SmsListener listener) {
        MAIN.post(() -> listener.onResult(2016, "no SMS gateway here", null));
    }

    // ---- helpers ----

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** CM, CU or CT from the SIM's network code, else UNKNOWN. */
    static String operator(Context context) {
        TelephonyManager tm = telephony(context);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null || !op.startsWith("460") || op.length() < 5) return "UNKNOWN";
        switch (op.substring(3, 5)) {
            case "00": case "02": case "04": case "07": case "08": return "CM";
            case "01": case "06": case "09": return "CU";
            case "03": case "05": case "11": return "CT";
            default: return "UNKNOWN";
        }
    }

    private static String phoneNumber(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String n = tm == null ? null : tm.getLine1Number();
            return n == null ? "" : n.replaceAll("[^0-9]", "").replaceFirst("^86(?=1\\d{10}$)", "");
        } catch (SecurityException e) {
            return "";
        }
    }

    private static JSONObject details(String operator) {
        JSONObject o = new JSONObject();
        try {
            o.put("operator", operator);
        } catch (JSONException ignored) {
            // a string value always fits
        }
        return o;
    }

    /** A fresh random token; with the SIM's number appended when the phone tells it. */
    static String newToken(Context context) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String phone = phoneNumber(context);
        // Only this stub adds the number suffix, taken from the SIM's line number when it can be
        // read; a real token does not carry the number in clear.
        return "jv" + Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + (phone.isEmpty() ? "" : "." + phone);
    }

    // ---- the auth page ----

    private static final class AuthPage extends Dialog {
        private final Activity activity;
        private final JVerifyUIConfig config;
        private final boolean autoFinish;
        private final String operator;
        private final VerifyListener listener;
        private final AuthPageEventListener events;
        private final float density;
        private final boolean pixels;
        private CheckBox agree;
        private boolean closed;

        AuthPage(Activity activity, JVerifyUIConfig config, boolean dialogMode, boolean autoFinish, String operator,
                 VerifyListener listener, AuthPageEventListener events) {
            super(activity, dialogMode || config.getInt("dialogWidth", 0) > 0
                    ? android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar : android.R.style.Theme_Light_NoTitleBar);
            this.activity = activity;
            this.config = config;
            this.autoFinish = autoFinish;
            this.operator = operator;
            this.listener = listener;
            this.events = events;
            this.density = activity.getResources().getDisplayMetrics().density;
            this.pixels = config.getInt("dimensionUnit", 0) == 2;
            setContentView(build());
            int w = config.getInt("dialogWidth", 0), h = config.getInt("dialogHeight", 0);
            if (w > 0 && h > 0 && getWindow() != null) getWindow().setLayout(size(w), size(h));
            setOnCancelListener(d -> {
                if (closed) return;
                closed = true;
                if (page == this) page = null;
                event(EVENT_PAGE_CLOSED, "auth page closed");
                MAIN.post(() -> listener.onResult(6002, "user cancelled", operator, details(operator)));
            });
        }

        private int size(int v) {
            return pixels ? v : Math.round(v * density);
        }

        private void event(int cmd, String msg) {
            if (events != null) events.onEvent(cmd, msg);
        }

        private int drawable(String name) {
            if (name == null || name.isEmpty()) return 0;
            int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
            return id != 0 ? id : activity.getResources().getIdentifier(name, "mipmap", activity.getPackageName());
        }

        private View build() {
            RelativeLayout root = new RelativeLayout(activity);
            int bg = drawable(config.getString("authBGImgPath", null));
            if (bg != 0) root.setBackgroundResource(bg); else root.setBackgroundColor(Color.WHITE);

            RelativeLayout nav = new RelativeLayout(activity);
            nav.setId(View.generateViewId());
            if (!config.getBoolean("navTransparent", false)) nav.setBackgroundColor(config.getInt("navColor", Color.WHITE));
            root.addView(nav, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * density)));
            if (!config.getBoolean("navReturnBtnHidden", false)) {
                ImageButton back = new ImageButton(activity);
                int icon = drawable(config.getString("navReturnImgPath", null));
                if (icon != 0) back.setImageResource(icon); else back.setImageResource(android.R.drawable.ic_menu_revert);
                back.setBackgroundColor(Color.TRANSPARENT);
                back.setOnClickListener(v -> cancel());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                nav.addView(back, lp);
            }
            TextView title = new TextView(activity);
            title.setText(config.getString("navText", ""));
            title.setTextColor(config.getInt("navTextColor", Color.BLACK));
            title.setTextSize(18);
            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            nav.addView(title, tlp);
            for (JVerifyUIConfig.AddedView added : config.navControlViews) attach(nav, added);

            RelativeLayout body = new RelativeLayout(activity);
            RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            blp.addRule(RelativeLayout.BELOW, nav.getId());
            root.addView(body, blp);

            if (!config.getBoolean("logoHidden", false) && drawable(config.getString("logoImgPath", null)) != 0) {
                ImageView logo = new ImageView(activity);
                logo.setImageResource(drawable(config.getString("logoImgPath", null)));
                body.addView(logo, centred(size(config.getInt("logoWidth", 70)), size(config.getInt("logoHeight", 70)), config.getInt("logoOffsetY", 50)));
            }
            String phone = phoneNumber(activity);
            TextView number = new TextView(activity);
            // The masked number comes from the SIM's line number, which phones often leave empty,
            // so this field can show nothing; the real page shows the mask the carrier sent back
            // at pre-login.
            number.setText(phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
            number.setTextColor(config.getInt("numberColor", Color.BLACK));
            number.setTextSize(config.getInt("numberSize", 18));
            if (config.getBoolean("numberTextBold", false)) number.setTypeface(null, Typeface.BOLD);
            body.addView(number, centred(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.getInt("numFieldOffsetY", 160)));

            Button login = new Button(activity);
            login.setText(config.getString("logBtnText", "本机号码一键登录"));
            login.setTextColor(config.getInt("logBtnTextColor", Color.WHITE));
            if (config.getBoolean("logBtnTextBold", false)) login.setTypeface(null, Typeface.BOLD);
            int btnBg = drawable(config.getString("logBtnImgPath", null));
            if (btnBg != 0) login.setBackgroundResource(btnBg);
            login.setOnClickListener(v -> loginPressed());
            body.addView(login, centred(config.getInt("logBtnWidth", 0) > 0 ? size(config.getInt("logBtnWidth", 0)) : ViewGroup.LayoutParams.MATCH_PARENT,
                    config.getInt("logBtnHeight", 0) > 0 ? size(config.getInt("logBtnHeight", 0)) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    config.getInt("logBtnOffsetY", 250)));

            body.addView(agreementRow(), agreementParams());
            for (JVerifyUIConfig.AddedView added : config.customViews) attach(root, added);
            return root;
        }

        private RelativeLayout.LayoutParams centred(int w, int h, int offsetY) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = size(offsetY);
            return lp;
        }

        private RelativeLayout.LayoutParams agreementParams() {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = size(config.getInt("privacyMarginL", 16));
            lp.rightMargin = size(config.getInt("privacyMarginR", 16));
            int top = config.getInt("privacyMarginT", -1);
            if (top >= 0) {
                lp.topMargin = size(top);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.bottomMargin = size(config.getInt("privacyOffsetY", config.getInt("privacyMarginB", 30)));
            }
            return lp;
        }

        private View agreementRow() {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            agree = new CheckBox(activity);
            boolean hidden = config.getBoolean("privacyCheckboxHidden", false);
            agree.setChecked(hidden || config.getBoolean("privacyState", false));
            agree.setVisibility(hidden ? View.GONE : View.VISIBLE);
            agree.setOnCheckedChangeListener((b, checked) -> event(checked ? EVENT_BOX_CHECKED : EVENT_BOX_UNCHECKED, checked ? "agreement checked" : "agreement unchecked"));
            row.addView(agree);
            TextView text = new TextView(activity);
            text.setTextSize(config.getInt("privacyTextSize", 12));
            text.setTextColor(config.getInt("privacyBaseColor", Color.GRAY));
            SpannableStringBuilder s = new SpannableStringBuilder("登录即同意");
            int nameColor = config.getInt("privacyNameColor", Color.BLUE);
            for (PrivacyBean bean : config.privacyBeans) {
                if (bean.getSeparator() != null) s.append(bean.getSeparator());
                int start = s.length();
                s.append(bean.getName() == null ? "" : bean.getName());
                s.setSpan(new ForegroundColorSpan(nameColor), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                        } catch (RuntimeException e) {
                            // nothing here opens the address; the page stays
                        }
                    }
                }, start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setText(s);
            text.setMovementMethod(LinkMovementMethod.getInstance());
            row.addView(text);
            return row;
        }

        private void attach(ViewGroup parent, JVerifyUIConfig.AddedView added) {
            View v = added.view;
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            parent.addView(v);
            v.setOnClickListener(view -> {
                if (added.callback != null) added.callback.onClicked(activity, view);
                if (added.finishOnClick) cancel();
            });
        }

        private void loginPressed() {
            event(EVENT_LOGIN_PRESSED, "login pressed");
            if (agree.isChecked()) {
                proceed();
            } else if (config.getBoolean("privacyCheckDialog", false)) {
                showCheckDialog();
            } else if (config.hintToast != null) {
                config.hintToast.show();
            }
        }

        private void showCheckDialog() {
            StringBuilder names = new StringBuilder();
            for (PrivacyBean bean : config.privacyBeans) names.append(bean.getName()).append('\n');
            AlertDialog.Builder b = new AlertDialog.Builder(activity)
                    .setTitle(config.getString("privacyCheckDialogTitleText", "请阅读并同意以下条款"))
                    .setMessage(names.toString().trim())
                    .setPositiveButton(config.getString("privacyCheckDialogLogBtnText", "同意"), (d, w) -> {
                        agree.setChecked(true);
                        proceed();
                    });
            if (!config.checkDialogViews.isEmpty()) {
                RelativeLayout extra = new RelativeLayout(activity);
                for (JVerifyUIConfig.AddedView added : config.checkDialogViews) attach(extra, added);
                b.setView(extra);
            }
            b.show();
        }

        /** The app's login action (when it set one) decides; then a token is issued. */
        private void proceed() {
            JVerifyLoginBtClickCallback issue = () -> {
                if (closed) return;
                String token = newToken(activity);
                if (autoFinish) close();
                MAIN.post(() -> listener.onResult(6000, token, operator, details(operator)));
            };
            if (config.loginActionListener != null) config.loginActionListener.onClicked(activity, activity, config.privacyBeans, issue);
            else issue.login();
        }

        void close() {
            if (closed) return;
            closed = true;
            if (page == this) page = null;
            if (isShowing()) dismiss();
            event(EVENT_PAGE_CLOSED, "auth page closed");
        }
    }
}
