/*
 * Plain data holder for a configuration record: a subscription flag, several text settings, lists
 * of nutritionist ids, SignDay and ActionsInfo entries, a nested HealthInfoMsg, and a group of
 * dialog image, action and description strings. Each String getter passes its field through
 * BaseBean's optString. The boolean, list and nested-object getters return the stored value
 * directly. Nothing here validates or links the fields; each one is set and read on its own.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

public class IndexDrainageConfigData extends BaseBean {

    /**
     * Explicitly false, matching the Java default, so an object whose flag is never set reports no
     * effective subscription.
     */
    private boolean effectiveSubscription = false;

    private String im_people_service_on_off;
    private String im_send_msg_df_title;
    /**
     * The lists are stored and returned by reference, with no copy and no null replacement, so
     * callers must allow for null, and their edits alter this object.
     */
    private List<Integer> nutritionistIds;
    private List<SignDay> sign_day_dialogs;
    /**
     * Nested message carrying the HealthInfo map and its default key; stays null if never set.
     */
    private HealthInfoMsg content;
    private String batchName;
    private String drainage_config;
    private String constitution_test_old_user;
    private String mainAction;
    private List<ActionsInfo> actions;
    /**
     * The six dialog fields hold image, action and description text for a dialog's background, OK
     * button and closure button; each getter routes through optString.
     */
    private String dialog_bg_img;
    private String dialog_ok_btn_img;
    private String dialog_ok_btn_action;
    private String dialog_closure_btn_img;
    private String dialog_closure_btn_action;
    private String dialog_desc;

    /**
     * Read through optString, like every String getter in this class, so callers get what that
     * helper yields for an unset value rather than the raw field.
     */
    public String getIm_people_service_on_off() {
        return optString(im_people_service_on_off);
    }

    public void setIm_people_service_on_off(String im_people_service_on_off) {
        this.im_people_service_on_off = im_people_service_on_off;
    }

    public String getIm_send_msg_df_title() {
        return optString(im_send_msg_df_title);
    }

    public void setIm_send_msg_df_title(String im_send_msg_df_title) {
        this.im_send_msg_df_title = im_send_msg_df_title;
    }

    public boolean isEffectiveSubscription() {
        return effectiveSubscription;
    }

    public void setEffectiveSubscription(boolean effectiveSubscription) {
        this.effectiveSubscription = effectiveSubscription;
    }

    public List<Integer> getNutritionistIds() {
        return nutritionistIds;
    }

    public void setNutritionistIds(List<Integer> nutritionistIds) {
        this.nutritionistIds = nutritionistIds;
    }

    public List<SignDay> getSign_day_dialogs() {
        return sign_day_dialogs;
    }

    public void setSign_day_dialogs(List<SignDay> sign_day_dialogs) {
        this.sign_day_dialogs = sign_day_dialogs;
    }

    public HealthInfoMsg getContent() {
        return content;
    }

    public void setContent(HealthInfoMsg content) {
        this.content = content;
    }

    public String getBatchName() {
        return optString(batchName);
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getDrainage_config() {
        return optString(drainage_config);
    }

    public String getConstitution_test_old_user() {
        return optString(constitution_test_old_user);
    }

    public String getMainAction() {
        return optString(mainAction);
    }

    public String getDialog_bg_img() {
        return optString(dialog_bg_img);
    }

    public String getDialog_ok_btn_img() {
        return optString(dialog_ok_btn_img);
    }


    public String getDialog_ok_btn_action() {
        return optString(dialog_ok_btn_action);
    }

    public String getDialog_closure_btn_img() {
        return optString(dialog_closure_btn_img);
    }

    public String getDialog_closure_btn_action() {
        return optString(dialog_closure_btn_action);
    }

    public String getDialog_desc() {
        return optString(dialog_desc);
    }

    public void setDrainage_config(String drainage_config) {
        this.drainage_config = drainage_config;
    }

    public void setConstitution_test_old_user(String constitution_test_old_user) {
        this.constitution_test_old_user = constitution_test_old_user;
    }

    public void setMainAction(String mainAction) {
        this.mainAction = mainAction;
    }

    /**
     * Returned as stored, so it is null when no actions were set.
     */
    public List<ActionsInfo> getActions() {
        return actions;
    }

    public void setActions(List<ActionsInfo> actions) {
        this.actions = actions;
    }

    public void setDialog_bg_img(String dialog_bg_img) {
        this.dialog_bg_img = dialog_bg_img;
    }

    public void setDialog_ok_btn_img(String dialog_ok_btn_img) {
        this.dialog_ok_btn_img = dialog_ok_btn_img;
    }

    public void setDialog_ok_btn_action(String dialog_ok_btn_action) {
        this.dialog_ok_btn_action = dialog_ok_btn_action;
    }

    public void setDialog_closure_btn_img(String dialog_closure_btn_img) {
        this.dialog_closure_btn_img = dialog_closure_btn_img;
    }

    public void setDialog_closure_btn_action(String dialog_closure_btn_action) {
        this.dialog_closure_btn_action = dialog_closure_btn_action;
    }

    public void setDialog_desc(String dialog_desc) {
        this.dialog_desc = dialog_desc;
    }
}
