/*
 * Keeps app settings and cached user data in persistent key-value storage through the SPTool
 * singleton, with a getter and setter per Constants key. Each getter passes a typed default to
 * SPTool.get, and the default's type picks which overload runs, so a key must always be read with
 * the same type it was written with. The class holds no state of its own besides its singleton, so
 * callers share whatever SPTool has stored, and any instance sees another's writes.
 */
package com.hn.shouliao.manager;

import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.tools.DateTool;
import com.hn.shouliao.tools.SPTool;

public class KeyValueManager {
  /**
   * Volatile makes a fully built instance visible to every thread once the reference is published,
   * which the double-checked lock below relies on.
   */
  private static volatile KeyValueManager sInstance = null;

  /**
   * The outer check skips the lock once the instance exists; the inner check, made while holding
   * the class lock, stops two threads that both passed the outer check from each building an
   * instance.
   */
  public static KeyValueManager getInstance() {
    if (sInstance == null) {
      synchronized (KeyValueManager.class) {
        if (sInstance == null) {
          sInstance = new KeyValueManager();
        }
      }
    }
    return sInstance;
  }

  public boolean isUserSelectOk() {
    // Defaults to false, so this reads false until userSelectOk stores true; no method in this
    // class writes false back.
    return SPTool.getInstance().get(Constants.SP_MY_USER_SELECT_OK, false);
  }

  public void userSelectOk() {
    SPTool.getInstance().set(Constants.SP_MY_USER_SELECT_OK, true);
  }

  public void savePhone(String phoneNo) {
    SPTool.getInstance().set(Constants.SP_USER_PHONE, phoneNo);
  }

  public String getPhoneNo() {
    // Returns an empty string rather than null when no phone number has been saved.
    return SPTool.getInstance().get(Constants.SP_USER_PHONE, "");
  }

  public void updateShowHomeDialogSee(boolean et) {
    SPTool.getInstance().set(Constants.SP_HOME_SHOW_DIALOG_SEE, et);
  }

  public boolean isShowHomeDialogSee() {
    // Defaults to true, so the home dialog counts as shown until updateShowHomeDialogSee(false) is
    // stored.
    return SPTool.getInstance().get(Constants.SP_HOME_SHOW_DIALOG_SEE, true);
  }

  public void updateShowIndexUpdateDialog(boolean et) {
    SPTool.getInstance().set(Constants.SP_SHOW_INDEX_UPDATE_DIALOG, et);
  }

  public String getUserToken() {
    return SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
  }

  public void setUserToken(String et) {
    SPTool.getInstance().set(Constants.SP_USER_TOKEN, et);
  }

  /**
   * Despite the is-prefix this returns an int counter, starting from 0 when nothing is stored.
   */
  public int isFastUse() {
    return SPTool.getInstance().get(Constants.SP_FIRST_USE, 0);
  }

  public void updateFastUse(int num) {
    // Read-modify-write: the stored value becomes the current count plus num, e.g. a stored 2 and
    // updateFastUse(1) leave 3; a negative num lowers it.
    SPTool.getInstance().set(Constants.SP_FIRST_USE, isFastUse() + num);
  }

  public int getOpenCadDayNum() {
    // Defaults to 1, not 0, when no day count has been stored.
    return SPTool.getInstance().get(Constants.SP_OPEN_CAD_DAY_NUM, 1);
  }

  public void setOpenCadDayNum(int num) {
    SPTool.getInstance().set(Constants.SP_OPEN_CAD_DAY_NUM, num);
  }

  public void uploadDevInfo(boolean et) {
    SPTool.getInstance().set(Constants.SP_UPLOAD_DEV_INFO, et);
  }

  public boolean isUploadDevInfo() {
    // Defaults to true, so device info counts as pending upload until uploadDevInfo(false) is
    // stored.
    return SPTool.getInstance().get(Constants.SP_UPLOAD_DEV_INFO, true);
  }

  public boolean isShowIndexUpdateDialog() {
    return SPTool.getInstance().get(Constants.SP_SHOW_INDEX_UPDATE_DIALOG, true);
  }

  public String getUserInfo() {
    return SPTool.getInstance().get(Constants.SP_USER_INFO, "");
  }

  public void setUserInfo(String et) {
    SPTool.getInstance().set(Constants.SP_USER_INFO, et);
  }

  public String getMyOrder() {
    return SPTool.getInstance().get(Constants.SP_MY_ORDER_INFO, "");
  }

  public void setMyOrder(String et) {
    SPTool.getInstance().set(Constants.SP_MY_ORDER_INFO, et);
  }

  public String getAppConfig(String device) {
    // The key is SP_APP_CONFIG with the device string appended, so each device value gets its own
    // entry; the same device string must be passed to setAppConfig to read that entry back.
    return SPTool.getInstance().get(Constants.SP_APP_CONFIG + device, "");
  }

  /**
   * Takes the config first and the device second, the opposite of what the key build order might
   * suggest.
   */
  public void setAppConfig(String config, String device) {
    SPTool.getInstance().set(Constants.SP_APP_CONFIG + device, config);
  }

  public String getAddress() {
    return SPTool.getInstance().get(Constants.SP_ADDRESS_INFO_DATA, "");
  }

  public void setDefaultDeviceVoInfo(String et) {
    SPTool.getInstance().set(Constants.SP_DEFAULT_DEVICE_VO, et);
  }

  public Float getLastTimeWeight() {
    // The 0F default selects the float overload, and the result is boxed to Float; 0 means no
    // weight has been stored.
    return SPTool.getInstance().get(Constants.SP_LAST_TIME_MY_WEIGHT_NUM, 0F);
  }

  public void setTestWeightNewTime(String et) {
    SPTool.getInstance().set(Constants.SP_TEST_WEIGHT_NEW_TIME, et);
  }

  public String getTestWeightNewTime() {
    return SPTool.getInstance().get(Constants.SP_TEST_WEIGHT_NEW_TIME, "");
  }

  public void setLastTimeWeight(Float et) {
    SPTool.getInstance().set(Constants.SP_LAST_TIME_MY_WEIGHT_NUM, et);
  }

  public String getDefaultDeviceVoInfo() {
    return SPTool.getInstance().get(Constants.SP_DEFAULT_DEVICE_VO, "");
  }

  public void setAddress(String info) {
    SPTool.getInstance().set(Constants.SP_ADDRESS_INFO_DATA, info);
  }

  public String getMyNewWeightNum() {
    return SPTool.getInstance().get(Constants.SP_MY_NEW_WEIGHT_NUM, "");
  }

  public void setMyNewWeightNum(String et) {
    SPTool.getInstance().set(Constants.SP_MY_NEW_WEIGHT_NUM, et);
  }

  public Float getTargetWeightNum() {
    // Reads the same key that setTargetWeightNum writes, defaulting to 0F.
    return SPTool.getInstance().get(Constants.SP_MY_TARGET_WEIGHT, 0F);
  }

  public void setUseAppPurpose(String et) {
    SPTool.getInstance().set(Constants.SP_MY_USE_APP_PURPOSE, et);
  }
  public String getUseAppPurpose() {
    return SPTool.getInstance().get(Constants.SP_MY_USE_APP_PURPOSE, "");
  }

  public void setImAdsTitle(String et) {
    SPTool.getInstance().set(Constants.SP_MY_USE_APP_IM_ADS_TITLE, et);
  }

  public String getImAdsTitle() {
    return SPTool.getInstance().get(Constants.SP_MY_USE_APP_IM_ADS_TITLE, "");
  }

  public void setImAdsImg(String et) {
    SPTool.getInstance().set(Constants.SP_MY_USE_APP_IM_ADS_IMG, et);
  }

  public String getImAdsImg() {
    return SPTool.getInstance().get(Constants.SP_MY_USE_APP_IM_ADS_IMG, "");
  }

  public void setTypeKey(String et) {
    SPTool.getInstance().set(Constants.SP_MY_USE_APP_TYPE_KEY, et);
  }

  public String getTypeKey() {
    return SPTool.getInstance().get(Constants.SP_MY_USE_APP_TYPE_KEY, "");
  }


  public boolean isImGetMusicMp3Open() {
    // Defaults to true, while the notification flag below defaults to false.
    return SPTool.getInstance().get(Constants.SP_MY_IM_GET_MUSIC_MP3, true);
  }

  public void upImGetMusicMp3Open(boolean et) {
    SPTool.getInstance().set(Constants.SP_MY_IM_GET_MUSIC_MP3, et);
  }

  public boolean isImNotifications() {
    return SPTool.getInstance().get(Constants.SP_MY_IM_GET_NOTIFICATIONS, false);
  }

  public void updateIMNotifications(boolean et) {
    SPTool.getInstance().set(Constants.SP_MY_IM_GET_NOTIFICATIONS, et);
  }

  public void setNewsWeight(Integer et) {
    SPTool.getInstance().set(Constants.SP_MY_NEWS_WEIGHT, et);
  }

  public Integer getNewsWeight() {
    // The Integer default 0 selects the int overload, matching the Integer written by
    // setNewsWeight.
    return SPTool.getInstance().get(Constants.SP_MY_NEWS_WEIGHT, 0);
  }

  public void setTargetWeightNum(Float et) {
    SPTool.getInstance().set(Constants.SP_MY_TARGET_WEIGHT, et);
  }

  public Float getFastWeightNum() {
    // Reads SP_DRAINAGE_CONFIG, the same key setFastWeightNum writes, so the two methods share one
    // value despite the key's name.
    return SPTool.getInstance().get(Constants.SP_DRAINAGE_CONFIG, 0F);
  }

  public void setBodyFattrend(Boolean et) {
    SPTool.getInstance().set(Constants.SP_BODY_FATTREND, et);
  }

  public Boolean getBodyFattrend() {
    // Defaults to true, the same as isOpenTTS and get_INDEX_SHOW_WEEK_WEIGHT_AD.
    return SPTool.getInstance().get(Constants.SP_BODY_FATTREND, true);
  }

  public void updateOpenTTS(Boolean et) {
    SPTool.getInstance().set(Constants.SP_MY_TTS_OPEN_FFO, et);
  }

  public Boolean isOpenTTS() {
    return SPTool.getInstance().get(Constants.SP_MY_TTS_OPEN_FFO, true);
  }

  public void set_INDEX_SHOW_WEEK_WEIGHT_AD(Boolean et) {
    SPTool.getInstance().set(Constants.SP_INDEX_SHOW_WEEK_WEIGHT_AD, et);
  }

  public Boolean get_INDEX_SHOW_WEEK_WEIGHT_AD() {
    return SPTool.getInstance().get(Constants.SP_INDEX_SHOW_WEEK_WEIGHT_AD, true);
  }

  public void set_INDEX_SHOW_WEEK_WEIGHT_AD_TIME(String et) {
    SPTool.getInstance().set(Constants.SP_INDEX_SHOW_WEEK_WEIGHT_AD_TIME, et);
  }

  public String get_INDEX_SHOW_WEEK_WEIGHT_AD_TIME() {
    // DateTool.transForDate() is evaluated on every call, even when the key exists; if nothing was
    // stored, the caller gets whatever that call returns at that moment.
    return SPTool.getInstance().get(Constants.SP_INDEX_SHOW_WEEK_WEIGHT_AD_TIME, DateTool.transForDate());
  }

  public void setFastWeightNum(Float et) {
    SPTool.getInstance().set(Constants.SP_DRAINAGE_CONFIG, et);
  }

  public int getWeightUnit() {
    // Both unit getters take their defaults from Constants, so changing those constants changes
    // what a fresh install reports.
    return SPTool.getInstance().get(Constants.SP_WEIGHT_UNIT,Constants.DEFAULT_METRIC_WEIGHT_UNITS);
  }

  public int getTemperatureUnit() {
    return SPTool.getInstance().get(Constants.SP_TEMPERATURE_UNIT,Constants.DEFAULT_METRIC_TEMPERATURE_UNITS);
  }

  public void set_bondGo(Boolean et) {
    SPTool.getInstance().set(Constants.SP_BOND_GO, et);
  }

  public void set_INDEX_SHOW_SIGN_TIME(String et) {
    SPTool.getInstance().set(Constants.SP_INDEX_SHOW_SIGN_TIME, et);
  }

  public void set_SP_DIALOG_DATA(String et) {
    SPTool.getInstance().set(Constants.SP_DIALOG_DATA, et);
  }

  public String get_SP_DIALOG_DATA() {
    // Returns an empty string when no dialog data has been stored.
    return SPTool.getInstance().get(Constants.SP_DIALOG_DATA, "");
  }

  public void set_SP_DIALOG_DAY(String et) {
    SPTool.getInstance().set(Constants.SP_DIALOG_DAY, et);
  }

  public void set_SP_IS_QIAO_DAY7(Boolean et) {
    SPTool.getInstance().set(Constants.SP_IS_QIAO_DAY7, et);
  }
}
