/*
 * Defines the app's shared identifiers as static fields: mostly string keys and tags, plus integer
 * codes, full link strings and a few fixed texts. There are no methods, so no data or control
 * passes through the class; other classes read the fields directly. Final fields are compile-time
 * constants that the compiler copies into each caller, so changing one means recompiling those
 * callers. Every other field is a mutable public static that any code may reassign, and later
 * readers see the new value. Two strings are built at class initialization from a private base
 * declared above them, and that declaration order is the only order the class relies on.
 */
package com.hn.shouliao.constant;

/**
 * 功能：全局常量
 */

public class Constants {
    /**
     * Starts at 1 and, being public, static and non-final, is one value for the whole process. Any
     * class can overwrite it and every later read sees that assignment, so readers must not assume
     * it still holds 1.
     */
    public static int isFeeUser = 1;
    /**
     * A final int with a literal initializer is a constant expression, so it can label a switch
     * case and is copied into callers at compile time. These two codes are adjacent, 5003 and
     * 5004, and must stay different wherever one switch tells them apart.
     */
    public static final int SP_AI_FAQ_2 = 5003;
    public static final int SP_AI_FAQ = 5004;
    //https
    public static String APP_HTTPS_URL = "https://";
    /**
     * A complete address held in a non-final field, so code could replace it at runtime. Unlike
     * the final codes it is not inlined, and each read fetches the current value.
     */
    public static String APP_ICP_URL = "https://beian.miit.gov.cn";
    /**
     * Most SP_ strings follow one pattern: the value is the field name without its SP_ prefix, in
     * lower case. For example, SP_AI_USER_SERVICE holds "ai_user_service". Exceptions appear
     * further down, so check the value rather than assume it.
     */
    public static String SP_AI_USER_SERVICE = "ai_user_service";
    /**
     * 体测新的数据时间戳
     */
    public static String SP_TEST_WEIGHT_NEW_TIME = "sp_test_weight_new_time";
    /**
     * 最后一次称重
     */
    public static String SP_LAST_TIME_MY_WEIGHT_NUM = "last_time_my_weight_num";
    /**
     * 客服ID
     */
    public static String SP_KF_QYWX_ID = "kf_qywx_id";


    /**
     * Home-page keys. Like every non-final String here, none of these can be a switch case label,
     * because a case needs a constant expression; compare them with equals instead.
     */
    public static String SP_HOME_LINK_DECIVE = "home_link_decive";
    public static String SP_HOME_TEST_WEIGHT_BTN = "home_test_weight_btn";
    public static String SP_HOME_WEIGH_CHART = "home_weigh_chart";
    public static String SP_HOME_OPEN_CAR = "home_open_car";
    public static String SP_HOME_BANNER = "home_banner";
    public static String SP_HOME_WEIGHT_FAT = "home_weight_fat";//结果页  点击

    public static String SP_HOME_PAGE_SHOW = "home_page_show";
    public static String SP_CLICK_IM_ET_MSG = "click_im_et_msg";//点击输入框
    public static String SP_CLICK_IM_FAQ_ITEM = "click_im_faq_item";//点击常见问题
    public static String SP_SHOW_ONE_LOGIN_PAGE = "show_one_login_page";//显示一键登录页
    public static String SP_CLICK_ONE_LOGIN_BTN = "click_one_login_btn";//点击一键登录按钮
    public static String SP_ONE_LOGIN_SUCCESS = "one_login_success";//登录成功
    public static String SP_SHOW_PAD_LOGIN_PAGE = "show_pad_login_page";//显示密码登录页
    public static String SP_PAD_LOGIN_SUCCESS = "pad_login_success";//密码登录成功
    public static String SP_SHOW_CODE_LOGIN_PAGE = "show_code_login_page";//验证码登录页
    public static String SP_CODE_LOGIN_SUCCESS = "code_login_success";//验证码登录
    public static String SP_SEND_IM_MSG = "send_im_msg";//发送IM消息
    public static String SP_GET_CHAT_DISTRIBUTE = "get_chat_distribute";
    /**
     * The value keeps capital letters, "get_chat_User_Info". String.equals and hash lookups are
     * case-sensitive, so a key written in all lower case would not match it.
     */
    public static String SP_GET_CHAT_USER_INFO = "get_chat_User_Info";
    public static String SP_SEND_IM_MSG_ERROR = "send_im_msg_error";//发送IM消息失败
    public static String SP_HOME_SHOW_DIALOG = "home_show_dialog";
    public static String SP_HOME_SHOW_SHORT = "home_show_short";
    public static String SP_IN_FATLOSS_PURPOSE = "in_fatloss_purpose";//使用用户的目的
    public static String SP_USER_SELECT_GENDER = "user_select_gender";//用户选择性别
    public static String SP_SHOW_SHOP_GOODS_DIALOG = "show_shop_goods_dialog";//显示商店弹窗
    public static String SP_USER_SELECT_AGE = "user_select_age";//用户选择年龄
    public static String SP_USER_SELECT_HEIGHT = "user_select_height";//用户选择身高
    public static String SP_USER_SELECT_WEIGHT = "user_select_weight";//用户选择体重


    /**
     * Six keys with suffixes 01 through 06 written with a leading zero, unlike the sign keys
     * below, which run 1 through 7 without one. Code that builds such a key by appending a number
     * must use the matching format.
     */
    public static String SP_HOME_SHOW_ACT_01 = "home_show_act_01";
    public static String SP_HOME_SHOW_ACT_02 = "home_show_act_02";
    public static String SP_HOME_SHOW_ACT_03 = "home_show_act_03";
    public static String SP_HOME_SHOW_ACT_04 = "home_show_act_04";
    public static String SP_HOME_SHOW_ACT_05 = "home_show_act_05";
    public static String SP_HOME_SHOW_ACT_06 = "home_show_act_06";


    public static String SP_HOME_SHOW_SIGN_1 = "home_show_sign_1";
    public static String SP_HOME_SHOW_SIGN_2 = "home_show_sign_2";
    public static String SP_HOME_SHOW_SIGN_3 = "home_show_sign_3";
    public static String SP_HOME_SHOW_SIGN_4 = "home_show_sign_4";
    public static String SP_HOME_SHOW_SIGN_5 = "home_show_sign_5";
    public static String SP_HOME_SHOW_SIGN_6 = "home_show_sign_6";
    public static String SP_HOME_SHOW_SIGN_7 = "home_show_sign_7";

    /**
     * Three success keys numbered 1 to 3; their numbering is separate from the seven sign keys
     * above.
     */
    public static String SP_HOME_SHOW_SIGN_SUCCESS_1 = "home_show_sign_success_1";
    public static String SP_HOME_SHOW_SIGN_SUCCESS_2 = "home_show_sign_success_2";
    public static String SP_HOME_SHOW_SIGN_SUCCESS_3 = "home_show_sign_success_3";

    public static String SP_HOME_SHOW_MY_CONSTITUTION = "home_show_my_constitution";//查看我的体质
    public static String SP_HOME_DIALOG_CLOSE = "home_dialog_close";//点击关闭专家弹窗
    public static String SP_HOME_DIALOG_OK = "home_dialog_ok";//点击确定
    public static String SP_HOME_BANNER_CLICK = "home_banner_click";
    public static String SP_HOME_TODAY_CLICK = "home_today_click";
    public static String SP_HOME_BMI_CLICK = "home_bmi_click";
    public static String SP_HOME_SEASONAL_RECIPES_CLICK = "home_seasonal_recipes_click";
    public static String SP_HOME_HEALTH_KNOWLEDGE = "home_health_knowledge";
    public static String SP_HOME_SUCCESS_CASES_CLICK = "home_success_cases_click";
    public static String SP_HOME_SELECT_GOOD_CLICK = "home_select_good_click";
    public static String SP_HOME_FAMOUS_TEACHER_COURSE_CLICK = "home_famous_teacher_course_click";
    public static String SP_HOME_TEACHER_CONSULTATION_CLICK = "home_teacher_consultation_click";
    public static String SP_HOME_HEALTH_TESTING_CLICK = "home_health_testing_click";
    public static String SP_HOME_COOKBOOK_CLICK = "home_cookbook_click";
    public static String SP_HOME_SLOGAN_CLICK = "home_slogan_click";
    public static String SP_HOME_NUTRITIONIST_COURSE_CLICK = "home_nutritionist_course_click";
    public static String SP_HOME_SMALL_TRICKS_CLICK = "home_small_tricks_click";
    public static String SP_HOME_WEIGHT_LOSS_RECIPE_CLICK = "home_weight_loss_recipe_click";

    public static String SP_ACTIVITY_ACTIVITY_CLICK = "activity_activity_click";

    public static String SP_SERVICE_RAPID_CONSULTATION_CLICK = "service_rapid_consultation_click";
    public static String SP_SERVICE_PHYSICAL_FITNESS_ASSESSMENT_CLICK = "service_physical_fitness_assessment_click";
    public static String SP_SERVICE_DIETITIAN_LIST_ITEM_CLICK = "service_dietitian_list_item_click";

    public static String SP_ME_BANNER_CLICK = "me_banner_click";
    public static String SP_ME_REAL_NAME_SYSTEM_CLICK = "me_real_name_system_click";
    public static String SP_ME_USER_COMPLAINTS_CLICK = "me_user_complaints_click";
    public static String SP_ME_SYS_SETTING_CLICK = "me_sys_setting_click";
    public static String SP_ME_SYS_ORDER_CLICK = "me_sys_order_click";
    public static String SP_ME_NEW_USER_CLICK = "me_new_user_click";
    public static String SP_ME_FAMILY_DOCTOR_CLICK = "me_family_doctor_click";
    public static String SP_ME_SELECT_GOOD_CLICK = "me_select_good_click";
    public static String SP_ME_TODAY_CLICK = "me_today_click";
    public static String SP_ME_SMART_DEVICES_CLICK = "me_smart_devices_click";
    public static String SP_ME_CONTACT_INFORMATION_CLICK = "me_contact_information_click";
    public static String SP_ME_ABOUT_US_CLICK = "me_about_us_click";
    public static String SP_ME_PRIVACY_POLICY_CLICK = "me_privacy_policy_click";
    public static String SP_ME_USER_AGREEMENT_CLICK = "me_user_agreement_click";
    public static String SP_TODAY_SHARE_CLICK = "today_share_click";
    public static String SP_TODAY_RESERVATION_CLICK = "today_reservation_click";

    public static String SP_SEASONAL_RECIPES_TOP_LEFT_CLICK = "seasonal_recipes_top_left_click";
    public static String SP_SEASONAL_RECIPES_TOP_RIGHT_CLICK = "seasonal_recipes_top_right_click";
    public static String SP_SEASONAL_RECIPES_LIST_ITEM_CLICK = "seasonal_recipes_list_item_click";

    public static String SP_SUCCESS_USER_TOP_LEFT_CLICK = "success_user_top_left_click";
    public static String SP_SUCCESS_USER_TOP_RIGHT_CLICK = "success_user_top_right_click";
    public static String SP_SUCCESS_USER_LIST_ITEM_CLICK = "success_user_list_item_click";

    public static String SP_OPEN_CLASS_LIST_ITEM_CLICK = "open_class_list_item_click";
    public static String SP_TEACHER_CONSULTATION_SUBMIT_CLICK = "teacher_consultation_submit_click";
    public static String SP_HEALTH_TEST_SUBMIT_CLICK = "health_test_submit_click";
    public static String SP_MODE_COOKBOOK_RESERVATION_CLICK = "mode_cookbook_reservation_click";
    public static String SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK = "dietitian_class_poster_reservation_click";
    public static String SP_ACTIVITY_POSTER_RESERVATION_CLICK = "activity_poster_reservation_click";
    public static String SP_RAPID_CONSULTATION_SUBMIT_CLICK = "rapid_consultation_submit_click";
    public static String SP_CONSTITUTION_TEST_SUBMIT_CLICK = "constitution_test_submit_click";
    public static String SP_DIETITIAN_TEAM_RESERVATION_CLICK = "dietitian_team_reservation_click";
    public static String SP_NEW_USER_BENEFIT_START_EVALUATING_CLICK = "new_user_benefit_start_evaluating_click";
    public static String SP_HOME_SHOW_LONG = "home_show_long";
    public static String SP_SMART_DEVICES_RESERVATION_CLICK = "smart_devices_reservation_click";
    public static String SP_INDEX_DIALOG_SUBMIT_CLICK = "index_dialog_submit_click";

    public static String SP_IV_XIAOHONGSHU_BOTTOM = "iv_xiaohongshu_bottom";
    public static String SP_XIAO_HONG_SHU_TOP = "xiao_hong_shu_top";

    public static String SP_HEALTH_KNOWLEDGE_TOP_LEFT_CLICK = "health_knowledge_top_left_click";
    public static String SP_HEALTH_KNOWLEDGE_TOP_RIGHT_CLICK = "health_knowledge_top_right_click";
    public static String SP_HEALTH_KNOWLEDGE_LIST_ITEM_CLICK = "health_knowledge_list_item_click";

    /**
     * Four keys share the "page_tob_" prefix. The refresh key further down extends the home value
     * with "_refresh", so a prefix test on "page_tob_home" matches both.
     */
    public static String SP_PAGE_TOB_HOME = "page_tob_home";
    public static String SP_PAGE_TOB_SHOP = "page_tob_shop";
    public static String SP_PAGE_TOB_SUCCESS = "page_tob_success";
    public static String SP_PAGE_TOB_ME = "page_tob_me";

    public static String SP_CLICK_ARTICLE_IMG_ITEM = "click_article_img_item";


    /************************************************************************************************
     * 首页咨询
     */
    public static String SP_CONSULTATION_IMG = "consultation_img";
    /*************************************************************************************************
     * 导师介绍
     */
    public static String SP_TEACHER_INTRODUCTION ="teacher_introduction";
    /***************************************************************************************************
     * 新用户福利
     */
    public static String SP_NEW_USER_WELFARE ="new_user_welfare";

    public static String SP_SMART_DEVICES ="smart_devices";
    public static String SP_APP_LANCH ="app_lanch";


    //数据上报
    private static String SP_VAPP_DATA__EVENT_CODE = "vapp_data__event_code";
    /**
     * Built at class initialization by concatenation with the private base above:
     * "vapp_data__event_code" + "_tab" gives "vapp_data__event_code_tab". The base is not final,
     * so this is not a compile-time constant. The base must stay declared earlier, because Java
     * rejects reading a later static field by simple name in an initializer.
     */
    public static String SP_VAPP_DATA__EVENT_CODE_TAB  = SP_VAPP_DATA__EVENT_CODE + "_tab";

    public static String SP_MY_RELOGIN_EVET = "sp_my_relogin_evet";
    /**
     * Derived the same way: the base plus "_update_body_fat" yields
     * "vapp_data__event_code_update_body_fat". The string is computed once when the class is
     * initialized, so assigning a new value to the base afterwards does not change it.
     */
    public static String SP__UPDATE_BODY_FAT  = SP_VAPP_DATA__EVENT_CODE+"_update_body_fat";
    public static String SP_TAB_PAGE_SELECTED_EVENT = "sp_tab_page_selected_event";
    public static String SP_TEST_MY_WEIGHT_EVENT = "sp_test_my_weight_event";
    /**
     * The value mixes cases ("sp_new_Index_Activity_Data_event") while its neighbours are all
     * lower case. Any lookup must reproduce it exactly, since string comparison is case-sensitive.
     */
    public static String SP_NEW_INDEX_ACTIVITY_DATA_EVENT = "sp_new_Index_Activity_Data_event";
    public static String SP_FOR_ACTIVITY_EVENT = "sp_for_activity_event";
    /**
     * 签到
     */
    public static String SP_SIGN_SUCCESS_DIALOG_EVENT = "sp_sign_success_dialog_event";
    public static String SP_UPDATE_AI_DATA_DIALOG_EVENT = "sp_update_ai_data_dialog_event";
    public static String SP_SP_TOB_AI_EVENT = "sp_tob_ai_event";

    public static String SP_ACTIVITY_GET_AWARD_API_EVENT = "activity_get_award_api_event";
    public static String SP_FRAGMENT_IM_PAGE_EVENT = "fragment_im_page_event";
    public static String SP_TO_ONE_LOGIN_EVENT = "to_one_login_event";

    public static String SP_ACTIVITY_GET_AWARD_HTTP = "activity_get_award_http";

    /**
     * A full download link rather than a key. Since it is not final, code can replace it at
     * runtime before it is read.
     */
    public static String SP_APP_APK_DEFAULT_URL = "https://cdn.app-cdn.example/prod/static/app.apk";
    public static String SP_AI_MSG_PUSH_SHOW_EVENT = "sp_ai_msg_push_show_event";

    // banner 跳转标识
    public static String SP_BANNER_QING_NAI_GOODS = "qingnai_goods";
    public static String SP_BANNER_QING_NAI_GOODS_URL = "qingnai_goods://";
    public static String SP_BANNER_QINGNAI_QYWX = "qingnai_qywx";
    public static String SP_BANNER_QINGNAI_QYWX_URL = "qingnai_qywx://";
    public static String SP_BANNER_QINGNAI_WXKF_URL = "qingnai_wxkf://";
    public static String SP_BANNER_NATIVE_FUNCTION_URL = "native_function://";
    public static String SP_BANNER_QING_NAI_Wx = "qingnai_wxsapp";
    public static String SP_BANNER_QING_NAI_Wx_URL = "qingnai_wxsapp://";

    /***
     * 体测我的方案第几个不显示
     */
    public static String SP_HEALTH_TEST_OPTION_TAB =  "health_test_option_tab";
    /**
     * Three consecutive final codes, 110 to 112. As constant expressions they can serve as switch
     * labels, and each must stay distinct from the others so the cases remain apart.
     */
    public static final int SP_HANDLER_HEALTH_TEST_OPTION_TAB_ = 110;
    public static final int SP_HANDLER_HEALTH_TEST_OPTION_ANSWER_ = 111;
    public static final int SP_HANDLER_HEALTH_TEST_OPTION_ANSWER_SUBMIT = 112;

    // 健康信息
    public static String SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE = "artificial_service";
    public static String SP_HEALTHINFOMAP_CUSTOMER_SERVICE = "customer_service";
    public static String SP_HEALTHINFOMAP_HELLO = "hello";
    public static String SP_HEALTHINFOMAP_USER_AGE = "user_age";
    public static String SP_HEALTHINFOMAP_USER_HEIGHT = "user_height";
    public static String SP_HEALTHINFOMAP_USER_ILLNESS = "user_illness";
    public static String SP_HEALTHINFOMAP_USER_MINUS_WEIGHT = "user_minus_weight";
    public static String SP_HEALTHINFOMAP_USER_SEX = "user_sex";
    public static String SP_HEALTHINFOMAP_USER_WEIGHT = "user_weight";

    /************************************************************************************************
     * my 新路由样式
     */
    public static String SP_MY_USE_APP_PURPOSE = "my_use_app_purpose";
    /**
     * The value drops the "my_" part of the field name and holds "user_select_ok", so it does not
     * follow the name pattern of its neighbours.
     */
    public static String SP_MY_USER_SELECT_OK = "user_select_ok";//完成
    public static String SP_MY_USE_APP_TYPE_KEY = "my_use_app_type_key";//用户选择的种类
    public static String SP_MY_USE_APP_IM_ADS_TITLE = "my_use_app_im_ads_title";
    public static String SP_MY_USE_APP_IM_ADS_IMG = "my_use_app_im_ads_img";
    /**
     * This value also lacks the field's "my_" prefix: "im_get_notifications". The same holds for
     * the music key that follows.
     */
    public static String SP_MY_IM_GET_NOTIFICATIONS = "im_get_notifications";//用户可以接收上回复信息
    public static String SP_MY_IM_GET_MUSIC_MP3 = "im_get_music_mp3";//是否可以播放音乐
    public static String SP_MY_TTS_OPEN_FFO = "my_tts_open_ffo";


    public static String SP_MY_FAST_WEIGHT = "my_fast_weight";//快速结束页，记录当前体重，体脂
    public static String SP_MY_TARGET_WEIGHT = "my_target_weight";//快速结束页，目标体重，体重
    public static String SP_MY_NEW_WEIGHT_NUM = "my_new_weight_num";//最新上传体重
    public static String SP_MY_NEWS_WEIGHT = "my_news_weight";//快速结束页，已反馈体重
    public static String SP_BODY_FATTREND = "sp_body_fattrend";

    public static String SP_ADDRESS_INFO_DATA = "address_info_data";
    public static String SP_UPDATE_ADDRESS_EVENT = "update_address_event";
    public static String SP_UPDATE_ADDRESS_LIST_EVENT = "update_address_list_event";
    public static String SP_INDEX_FUNCTION_UPDATE_DATA = "index_function_update_data";
    public static String SP_INDEX_SEASONAL_RECIPES_DATA = "index_seasonal_recipes_data";
    public static String SP_INDEX_SMALL_TRICKS_DATA = "index_small_tricks_data";

    /**
     * Unit codes held in non-final ints: 7 and 8 for the weight fields, 16 and 9 for the
     * temperature fields. Because they are not final, a switch cannot use them as case labels, and
     * any code may change them.
     */
    public static int DEFAULT_IMPERIAL_WEIGHT_POUNDS = 7;
    public static int DEFAULT_METRIC_WEIGHT_UNITS = 8;
    public static int DEFAULT_IMPERIAL_TEMPERATURE_UNIT = 16;
    public static int DEFAULT_METRIC_TEMPERATURE_UNITS = 9;

    /**
     * 微信支付
     */
    public static String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
    public static String SP_WX_PAY_EVENT = "wx_pay_event";
    /**
     * 小米
     */
    public static String SP_DEFAULT_DEVICE_VO = "default_device_vo";

    public static String SP_APP_DOWNLOAD_APK_URL = "app_apk_url";
    /**
     * Unlike the other keys, this value ends in an underscore. Any suffix appended to it joins
     * directly after that character, with no separator added.
     */
    public static String SP_APP_CONFIG = "app_config_";
    public static String SP_APP_VERSION = "app_version";
    public static String SP_APP_UPDATE_EVENT = "sp_app_update_event";
    public static String SP_APP_UPDATE_SL_EVENT = "sp_app_update_sl_event";
    /**
     * Written as Unicode escapes, which the Java compiler turns into characters before parsing.
     * The two \n escapes split the text into three lines when displayed.
     */
    public static String SP_APP_UPDATE_SL_Msg = "\u5b66\u65e5\u8bed\uff0c\u5c31\u4e0a\u6821\u4f18\u9009\n\u5c11\u513f\u65e5\u8bed\uff0c\u8003\u7ea7\u65e5\u8bed\n\u9ad8\u8003\u65e5\u8bed\uff0c\u8003\u7814\u65e5\u8bed";
    public static String SP_SHOW_INDEX_UPDATE_DIALOG = "show_index_update_dialog";

    public static String SP_IM_SERVICE = "sp_im_service";
    /**
     * The four values are the strings "1" to "4", each used once. Compare them with equals, and
     * pick a field by its value rather than by the digit in its name.
     */
    public static final String SP_MY_CONSTITUTION_FORM_1 = "1";//阴虚质
    public static final String SP_MY_CONSTITUTION_FORM_2 = "2";// 湿热
    public static final String SP_MY_CONSTITUTION_FORM_3 = "4";//气虚质
    public static final String SP_MY_CONSTITUTION_FORM_4 = "3";//痰湿


    //体测结果
    public static String SP_CONSTITUTION_TEST_AGAIN = "constitution_test_again";//重新体测
    public static String SP_CONSTITUTION_TEST_AGAIN_SHOW = "constitution_test_again_show";//重新体测弹窗


    public static String SP_MY_TT_VIDEO_INFO_EVENT = "my_tt_video_info_event";

    public static String SP_INDEX_SHOW_DIALOG_DATA = "index_show_dialog_data";
    public static String SP_INDEX_SHOW_WEEK_WEIGHT_AD = "sp_index_show_week_weight_ad";
    public static String SP_INDEX_SHOW_WEEK_WEIGHT_AD_TIME = "sp_index_show_week_weight_ad_time";
    public static String SP_INDEX_SHOW_SIGN_TIME = "sp_index_show_sign_time";
    public static String SP_BOND_GO = "sp_bond_go";
    public static String SP_DIALOG_DATA = "sp_dialog_data";
    public static String SP_DIALOG_DAY = "sp_dialog_day";
    public static String SP_IS_QIAO_DAY7 = "sp_is_qiao_day7";
    public static String SP_PAGE_TOB_HOME_REFRESH = "page_tob_home_refresh";
    /**
     * 401 is the HTTP Unauthorized status. The field is not final, so it can be compared only with
     * == or if tests, not used as a switch case.
     */
    public static int NETWORK_STATUS_CODE_FOR_401 = 401;// server code: token expired
    /**
     * -1 lies outside the 100 to 599 range of HTTP status codes, so it cannot clash with a real
     * reply code.
     */
    public static int NETWORK_STATUS_CODE_FOR_NOT_NETWORK = -1;// no reply (kept in -128..127: callers compare with !==)

    public static String SP_DRAINAGE_CONFIG = "drainage_config";
    public static String SP_DRAINAGE_BTN_URL = "drainage_btn_url";

    public static String SP_APP_GOODS_ORDER_ROBOT_URL = "app_goods_order_robot";

    public static String SP_BAR_TYPE = "setBarType";

    public static String SP_INDEX_SIGN_UPDATE_EVENT = "index_sign_update_event";
    /**
     * The two dialog codes are the strings "1" and "2". Compare them with equals, since == on
     * strings tests object identity rather than content.
     */
    public static String SP_INDEX_DIALOG_SHOW_CODE = "1";
    public static String SP_INDEX_DIALOG_SHOW_CODE_IN_REVIEW = "2";

    public static String SP_OPPO_DRAINAGE_CONFIG = "oppo_drainage_config";
    public static String SP_OPPO_DRAINAGE_BTN_URL = "oppo_drainage_btn_url";

    public static String SP_VIVO_DRAINAGE_CONFIG = "vivo_drainage_config";
    public static String SP_VIVO_DRAINAGE_BTN_URL = "vivo_drainage_btn_url";

    public static String SP_XIAOMI_DRAINAGE_CONFIG = "xiaomi_drainage_config";
    public static String SP_XIAOMI_DRAINAGE_BTN_URL = "xiaomi_drainage_btn_url";

    public static String SP_SHOW_HOME_DIALOG_SEE = "sp_show_home_dialog_see";
    public static String SP_HOME_SHOW_DIALOG_SEE = "home_show_dialog_see";

    public static String SP_USER_PHONE = "user_phone";
    public static String SP_USER_INFO = "user_info";
    /**
     * The base ends with a slash, so a relative path appended without a leading slash forms a full
     * address. Appending a path that starts with a slash would leave a double slash.
     */
    public static String SP_CDN = "https://cdn.app-cdn.example/";

    public static String SP_UPLOAD_DEV_INFO = "upload_dev_info";


    public static String SP_SEE_BOOK_BY_NO = "sp_see_book_by_no";
    public static String SP_UPDATE_BOOK_BY_NO = "sp_update_book_by_no";

    public static String SP_HONE_SLOGAN = "hone_slogan";
    public static String SP_TEST_RESULT = "sp_test_result";
    public static String SP_COOKBOOK_MODE = "cookbook_mode";
    public static String SP_TODAY_CLOCK_IN = "today_clock_in";
    public static String SP_OPEN_CAD_DAY_NUM = "sp_open_cad_day_num";
    public static String SP_FIRST_USE = "sp_first_use";
    /**
     * Final strings, so compile-time constants copied into callers. The entrance numbers run 2, 9
     * and 1, and each value must stay unique wherever a field is chosen by matching its text.
     */
    public static final String ENTRANCE_ACTIVITY_LIST = "entrance2";
    public static final String ENTRANCE_ARTICLE_LIST = "entrance9";

    public static final String ENTRANCE_INDEX_ARTICLE_LIST = "entrance1";

    public static String SP_USER_TOKEN = "sp_user_token";

    public static String SP_FREE_EFFECTIVE_SUBSCRIPTION = "sp_free_effective_subscription";
    public static String SP_USER_URL = "http://www.app-site.example/agreement/?mode=user";

    /**
     * This field and SP_PRIVACY_URL currently hold identical strings. They are separate fields, so
     * assigning one at runtime leaves the other unchanged.
     */
    public static String SP_PRIVACY_URL_VIFO = "https://www.app-site.example/v-agreement/?mode=privacy";

    public static String SP_PRIVACY_URL = "https://www.app-site.example/v-agreement/?mode=privacy";


    /**
     * The dots on both sides make a substring test match only when the word appears as a whole
     * label between dots in a host name. A host where the word runs into other letters would not
     * match.
     */
    public static String SP_XIAO_HONG_SHU_URL_FLAG = ".xiaohongshu.";
    public static String SP_WEI_XIN_URL_FLAG = ".weixin.";
    public static String SP_WEIGHT_UNIT = "sp_weight_unit";
    public static String SP_TEMPERATURE_UNIT = "sp_temperature_unit";
    public static String SP_MY_ORDER_INFO = "my_order_info";
    /**
     * Consecutive final codes from 8000 through 8010, one per name. Being constant expressions
     * they can label switch cases, and a new code should take an unused value so all stay
     * distinct.
     */
    public static final int SP_TITLE_BAR = 8000;
    public static final int SP_SMART_REFRESH = 8001;
    public static final int SP_TOAST_UTILS = 8002;
    public static final int SP_CRASH_HANDLER = 8003;
    public static final int SP_UMENG_CLIENT = 8004;
    public static final int SP_CRASH_REPORT = 8005;
    public static final int SP_EASY_CONFIG = 8006;
    public static final int SP_GSON_FACTORY = 8007;
    public static final int SP_CONNECTIVITY_MANAGER = 8008;
    public static final int SP_INIT_XUI = 8009;
    public static final int SP_INIT_UPDATE = 8010;
    /**
     * Small final codes 8, 3 and 2, distinct from one another, so they can serve as separate
     * switch labels.
     */
    public static final int PREGNANCY_ODDS_CODE = 8;
    public static final int SEX_ANALYSIS_CODE = 3;
    public static final int MAIN_SPLASH_PAGE_FROM_CODE = 2;
    /**
     * Percent-encoded paths whose inner query is encoded twice (its percent signs appear as %25),
     * so one decoding pass leaves that inner part still encoded. The first three constants hold
     * the same string.
     */
    public static final String WEIXIN_YS_SEE_URL = "pages%2Fcommon%2Fblank-page%2Findex%3FweappSharePath%3Dpages%252Fhome%252Ffeature%252Findex%253Falias%253DxUIhofeE3w%2526kdt_id%253DYOUR_KDT_ID";//有赞体验课程
    public static final String WEIXIN_SJ_EATIT_URL = "pages%2Fcommon%2Fblank-page%2Findex%3FweappSharePath%3Dpages%252Fhome%252Ffeature%252Findex%253Falias%253DxUIhofeE3w%2526kdt_id%253DYOUR_KDT_ID";//有赞体验课程
    public static final String WEIXIN_CG_USE_URL = "pages%2Fcommon%2Fblank-page%2Findex%3FweappSharePath%3Dpages%252Fhome%252Ffeature%252Findex%253Falias%253DxUIhofeE3w%2526kdt_id%253DYOUR_KDT_ID";//有赞体验课程
    public static final String WEIXIN_1111_URL = "pages%2Fcommon%2Fblank-page%2Findex%3FweappSharePath%3Dpages%252Fhome%252Ffeature%252Findex%253Falias%253DtuUL3fev5p%2526kdt_id%253DYOUR_KDT_ID";//有赞1111课程

    public static final String WEIXIN_VISITOR_SUCCESS_URL  = "https://work.weixin.qq.com/ca/YOUR_CONTACT_ID";

}
