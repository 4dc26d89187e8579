// Stand-in for JVerification's JVerifyUIConfig: how the auth page looks and what it carries (texts, colours, sizes,
// offsets, drawable names, agreements, added views and listeners), built with every Builder setter the app calls.
// The auth page of this stand-in (see JVerificationInterface) uses the values it can draw; the rest are kept as given.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each Builder setter stores its value in a map under a key, and build copies that map and the
 * lists. The page reads values back with getInt, getBoolean and getString, and a key left unset or
 * stored with another type gives the caller's default.
 */
public class JVerifyUIConfig {

    /** A view the app put on the page, whether a click closes the page, and its click callback. */
    static final class AddedView {
        final View view;
        final boolean finishOnClick;
        final JVerifyUIClickCallback callback;

        AddedView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.callback = callback;
        }
    }

    private final Map<String, Object> values;
    final List<PrivacyBean> privacyBeans;
    final List<AddedView> customViews;
    final List<AddedView> navControlViews;
    final List<AddedView> checkDialogViews;
    final JVerifyLoginBtClickListener loginActionListener;
    final Toast hintToast;

    private JVerifyUIConfig(Builder b) {
        values = new HashMap<>(b.values);
        privacyBeans = Collections.unmodifiableList(new ArrayList<>(b.privacyBeans));
        customViews = new ArrayList<>(b.customViews);
        navControlViews = new ArrayList<>(b.navControlViews);
        checkDialogViews = new ArrayList<>(b.checkDialogViews);
        loginActionListener = b.loginActionListener;
        hintToast = b.hintToast;
    }

    int getInt(String key, int def) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    boolean getBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    String getString(String key, String def) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : def;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private List<PrivacyBean> privacyBeans = new ArrayList<>();
        private final List<AddedView> customViews = new ArrayList<>();
        private final List<AddedView> navControlViews = new ArrayList<>();
        private final List<AddedView> checkDialogViews = new ArrayList<>();
        private JVerifyLoginBtClickListener loginActionListener;
        private Toast hintToast;

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }

        public Builder setNavColor(int value) { return put("navColor", value); }

        public Builder setNavTextColor(int value) { return put("navTextColor", value); }

        public Builder setLogoWidth(int value) { return put("logoWidth", value); }

        public Builder setLogoHeight(int value) { return put("logoHeight", value); }

        public Builder setNumberColor(int value) { return put("numberColor", value); }

        public Builder setLogBtnTextColor(int value) { return put("logBtnTextColor", value); }

        public Builder setPrivacyTextSize(int value) { return put("privacyTextSize", value); }

        public Builder setPrivacyCheckboxSize(int value) { return put("privacyCheckboxSize", value); }

        public Builder setSloganTextColor(int value) { return put("sloganTextColor", value); }

        public Builder setLogoOffsetY(int value) { return put("logoOffsetY", value); }

        public Builder setNumFieldOffsetY(int value) { return put("numFieldOffsetY", value); }

        public Builder setSloganOffsetY(int value) { return put("sloganOffsetY", value); }

        public Builder setSloganTextSize(int value) { return put("sloganTextSize", value); }

        public Builder setLogBtnOffsetY(int value) { return put("logBtnOffsetY", value); }

        public Builder setNumberSize(int value) { return put("numberSize", value); }

        public Builder setLogBtnWidth(int value) { return put("logBtnWidth", value); }

        public Builder setLogBtnHeight(int value) { return put("logBtnHeight", value); }

        public Builder setPrivacyMarginT(int value) { return put("privacyMarginT", value); }

        public Builder setPrivacyMarginL(int value) { return put("privacyMarginL", value); }

        public Builder setPrivacyMarginR(int value) { return put("privacyMarginR", value); }

        public Builder setPrivacyMarginB(int value) { return put("privacyMarginB", value); }

        public Builder setPrivacyOffsetY(int value) { return put("privacyOffsetY", value); }

        public Builder setSmsPrivacyMarginL(int value) { return put("smsPrivacyMarginL", value); }

        public Builder setSmsPrivacyMarginR(int value) { return put("smsPrivacyMarginR", value); }

        public Builder setSmsPrivacyMarginB(int value) { return put("smsPrivacyMarginB", value); }

        public Builder setPrivacyCheckDialogTitleTextSize(int value) { return put("privacyCheckDialogTitleTextSize", value); }

        public Builder setPrivacyCheckDialogTitleTextColor(int value) { return put("privacyCheckDialogTitleTextColor", value); }

        public Builder setPrivacyCheckDialogContentTextGravity(int value) { return put("privacyCheckDialogContentTextGravity", value); }

        public Builder setPrivacyCheckDialogContentTextSize(int value) { return put("privacyCheckDialogContentTextSize", value); }

        public Builder setPrivacyCheckDialogContentTextPaddingL(int value) { return put("privacyCheckDialogContentTextPaddingL", value); }

        public Builder setPrivacyCheckDialogContentTextPaddingT(int value) { return put("privacyCheckDialogContentTextPaddingT", value); }

        public Builder setPrivacyCheckDialogContentTextPaddingR(int value) { return put("privacyCheckDialogContentTextPaddingR", value); }

        public Builder setPrivacyCheckDialogContentTextPaddingB(int value) { return put("privacyCheckDialogContentTextPaddingB", value); }

        public Builder setPrivacyCheckDialogLogBtnMarginT(int value) { return put("privacyCheckDialogLogBtnMarginT", value); }

        public Builder setPrivacyCheckDialogLogBtnMarginB(int value) { return put("privacyCheckDialogLogBtnMarginB", value); }

        public Builder setPrivacyCheckDialogLogBtnMarginL(int value) { return put("privacyCheckDialogLogBtnMarginL", value); }

        public Builder setPrivacyCheckDialoglogBtnTextColor(int value) { return put("privacyCheckDialoglogBtnTextColor", value); }

        public Builder setPrivacyCheckDialogLogBtnWidth(int value) { return put("privacyCheckDialogLogBtnWidth", value); }

        public Builder setPrivacyCheckDialogLogBtnHeight(int value) { return put("privacyCheckDialogLogBtnHeight", value); }

        public Builder setPrivacyCheckDialogBackgroundColor(int value) { return put("privacyCheckDialogBackgroundColor", value); }

        public Builder setAppLanguageType(int value) { return put("appLanguageType", value); }

        public Builder setDimensionUnit(int value) { return put("dimensionUnit", value); }

        public Builder setAuthBGImgPath(String value) { return put("authBGImgPath", value); }

        public Builder setNavText(String value) { return put("navText", value); }

        public Builder setNavReturnImgPath(String value) { return put("navReturnImgPath", value); }

        public Builder setPrivacyNavReturnBtnPath(String value) { return put("privacyNavReturnBtnPath", value); }

        public Builder setLogBtnText(String value) { return put("logBtnText", value); }

        public Builder setLogBtnImgPath(String value) { return put("logBtnImgPath", value); }

        public Builder setUncheckedImgPath(String value) { return put("uncheckedImgPath", value); }

        public Builder setCheckedImgPath(String value) { return put("checkedImgPath", value); }

        public Builder setLogoImgPath(String value) { return put("logoImgPath", value); }

        public Builder setPrivacyCheckDialogTitleText(String value) { return put("privacyCheckDialogTitleText", value); }

        public Builder setPrivacyCheckDialogLogBtnText(String value) { return put("privacyCheckDialogLogBtnText", value); }

        public Builder setPrivacyCheckDialogLogBtnImgPath(String value) { return put("privacyCheckDialogLogBtnImgPath", value); }

        public Builder setPrivacyCheckDialogBackgroundImgPath(String value) { return put("privacyCheckDialogBackgroundImgPath", value); }

        public Builder setNeedCloseAnim(boolean value) { return put("needCloseAnim", value); }

        public Builder setNeedStartAnim(boolean value) { return put("needStartAnim", value); }

        public Builder setLogoHidden(boolean value) { return put("logoHidden", value); }

        public Builder setLogBtnTextBold(boolean value) { return put("logBtnTextBold", value); }

        public Builder setPrivacyWithBookTitleMark(boolean value) { return put("privacyWithBookTitleMark", value); }

        public Builder setPrivacyUnderlineText(boolean value) { return put("privacyUnderlineText", value); }

        public Builder setNumberTextBold(boolean value) { return put("numberTextBold", value); }

        public Builder setIsPrivacyViewDarkMode(boolean value) { return put("isPrivacyViewDarkMode", value); }

        public Builder setNavReturnBtnHidden(boolean value) { return put("navReturnBtnHidden", value); }

        public Builder setPrivacyStatusBarColorWithNav(boolean value) { return put("privacyStatusBarColorWithNav", value); }

        public Builder setPrivacyStatusBarTransparent(boolean value) { return put("privacyStatusBarTransparent", value); }

        public Builder setPrivacyState(boolean value) { return put("privacyState", value); }

        public Builder setNavTransparent(boolean value) { return put("navTransparent", value); }

        public Builder setStatusBarHidden(boolean value) { return put("statusBarHidden", value); }

        public Builder setVirtualButtonHidden(boolean value) { return put("virtualButtonHidden", value); }

        public Builder setStatusBarTransparent(boolean value) { return put("statusBarTransparent", value); }

        public Builder setVirtualButtonTransparent(boolean value) { return put("virtualButtonTransparent", value); }

        public Builder setPrivacyVirtualButtonTransparent(boolean value) { return put("privacyVirtualButtonTransparent", value); }

        public Builder setStatusBarDarkMode(boolean value) { return put("statusBarDarkMode", value); }

        public Builder setNavBarDarkMode(boolean value) { return put("navBarDarkMode", value); }

        public Builder setPrivacyCheckboxInCenter(boolean value) { return put("privacyCheckboxInCenter", value); }

        public Builder setPrivacyCheckboxHidden(boolean value) { return put("privacyCheckboxHidden", value); }

        /** Colour of the plain agreement text and of the agreement names. */
        public Builder setAppPrivacyColor(int baseColor, int nameColor) {
            put("privacyBaseColor", baseColor);
            return put("privacyNameColor", nameColor);
        }

        /** Shows the page as a dialog of the given size and offset instead of full screen. */
        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean atBottom) {
            put("dialogWidth", width);
            put("dialogHeight", height);
            // The offsets and the bottom flag are only stored: this stub's page sizes its window
            // from width and height and leaves the position to the dialog theme, whereas the real
            // SDK places the dialog with them.
            put("dialogOffsetX", offsetX);
            put("dialogOffsetY", offsetY);
            return put("dialogAtBottom", atBottom);
        }

        public Builder enablePrivacyCheckDialog(boolean enable) { return put("privacyCheckDialog", enable); }

        /** The toast shown when login is pressed with the agreement box unchecked. */
        public Builder enableHintToast(boolean enable, Toast toast) {
            hintToast = enable ? toast : null;
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) {
            privacyBeans = list == null ? new ArrayList<>() : list;
            return this;
        }

        public Builder setSmsPrivacyBeanList(List<PrivacyBean> list) { return put("smsPrivacyBeanList", list); }

        public Builder setSmsGetVerifyCodeDialog(boolean enable, Toast toast) {
            put("smsGetVerifyCodeDialog", enable);
            return put("smsGetVerifyCodeToast", toast);
        }

        public Builder setSmsClickActionListener(SmsClickActionListener listener) { return put("smsClickActionListener", listener); }

        public Builder setLoginActionListener(JVerifyLoginBtClickListener listener) {
            loginActionListener = listener;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            customViews.add(new AddedView(view, finishOnClick, callback));
            return this;
        }

        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            navControlViews.add(new AddedView(view, false, callback));
            return this;
        }

        public Builder addCustomViewToCheckDialog(View view, JVerifyUIClickCallback callback) {
            checkDialogViews.add(new AddedView(view, false, callback));
            return this;
        }
    }
}
