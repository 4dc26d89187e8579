/*
 * Holds the relative endpoint paths, all under "phone/v1/", that each request class returns from
 * getApi. They cover login, device, content, weight, diet, sign-in, shop, activity, address, order
 * and chat calls. Several request classes share one path and differ only in the parameters they
 * carry. For example, the content list path serves the FAQ, body-fat, class list and recipe
 * requests.
 */
package com.hn.shouliao.http;

/**
 * The fields are public static but not final, so reassigning one at runtime changes the path for
 * every request that reads it afterwards. Names do not always match the path they hold.
 * API_COURSE_DETAIL is "content_detail" while API_COURSE_DETAIL_ID is "course_detail".
 * API_CHAT_MESSAGE is "chat_distribute", while the "chat_message" path sits under API_IM_MSG_SAVE.
 * Check the string, not the name, before reusing a constant.
 */
public class Configs {
    /**
     * code登录
     */
    public static String API_ACCOUNT_LOGIN = "phone/v1/account_login";
    /**
     * one_click_login(一键登录)
     */
    public static String API_ONE_CLICK_LOGIN = "phone/v1/one_click_login";
    /**
     * 上传设备信息
     */
    public static String API_UPLOAD_DEV_INFO = "phone/v1/upload_dev_info";
    /**
     *获取配置
     */
    public static String API_CONFIG = "phone/v1/get_config";
    /**
     * 首页弹窗
     */
    public static String API_INDEX_POP_SHOW = "phone/v1/index_pop_show";
    /**
     * 资讯分类列表
     */
    public static String API_CONTENT_CATE = "phone/v1/content_cate";
    /**
     * 资讯列表
     */
    public static String API_CONTENT_LIST = "phone/v1/content_list";
    /**
     * 文章详情
     */
    public static String API_COURSE_DETAIL = "phone/v1/content_detail";
    /**
     * 课程详情
     */
    public static String API_COURSE_DETAIL_ID = "phone/v1/course_detail";
    /**
     * 上一篇/下一篇 (id, action 1 = next, 2 = previous)
     */
    public static String API_COURSE_CHANGE = "phone/v1/course_change";
    /**
     * 订会获取当前订会修改体重的体重
     */
    public static String API_DING_HUI_UPLOAD_WEIGHT_DAY = "phone/v1/dinghui_upload_weight_day";
    /**
     * 上传每日体重
     */
    public static String API_UPLOAD_WEIGHT_DAY = "phone/v1/upload_weight_day";
    /**
     * 获取cos配置
     */
    public static String API_GET_COS_TOKEN = "phone/v1/get_cos_token";
    /**
     * 体重数据
     */
    public static String API_SHOW_WEIGHT_DATA = "phone/v1/show_weight_data";
    /**
     * 饭后记录列表
     */
    public static String API_CALORIE_LIST = "phone/v1/calorie_list";
    /**
     * 获取每周饮食
     */
    public static String API_GET_WEEK_DAY_FOOD = "phone/v1/get_week_day_food";
    /**
     * 饭后录入分类
     */
    public static String API_CALORIE_CATE = "phone/v1/calorie_cate";
    /***
     * 饭后记录详情
     */
    public static String API_CALORIE_DETAIL = "phone/v1/calorie_detail";
    /**
     * 获取验证码
     */
    public static String API_GET_SMS_CODE = "phone/v1/get_sms_code";
    /**
     * 验证码登录
     */
    public static String API_PHONE_LOGIN = "phone/v1/phone_login";
    /**
     * 获取用户信息
     */
    public static String API_USER_INFO = "phone/v1/user_info";
    /**
     * 食谱分类列表
     */
    public static String API_RECIPE_CATE_LIST = "phone/v1/recipe_cate_list";
    //食谱列表
    public static String API_RECIPE_LIST = "phone/v1/recipe_list";
    /**
     * 修改密码
     */
    public static String API_UPDATE_PW = "phone/v1/update_pw";
    /**
     * 更新用户信息
     */
    public static String API_UPDATE_USER_INFO = "phone/v1/update_user_info";

    //=================================签到API相关================================================
    /**
     * 今天签到是否存在
     */
    public static String API_SIGN_TODAY_EXISTS = "phone/v1/sign_today_exists";
    /**
     * 签到总数
     */
    public static String API_SIGN_TOTAL = "phone/v1/sign_total";
    /***
     * 签到提交
     */
    public static String API_SIGN_UP = "phone/v1/sign_up";

    //=================================商城API相关================================================
    /**
     * 商品分类
     */
    public static String API_GOODS_CATE = "phone/v1/goods_cate";
    /**
     * 商品列表
     */
    public static String API_GOODS_LIST = "phone/v1/goods_list";
    /**
     * 商品详情
     */
    public static String API_GOODS_DETAIL = "phone/v1/goods_detail";
    /**
     * 退出登录
     */
    public static String API_LOGIN_OUT = "phone/v1/login_out";
    /**
     * 注销
     */
    public static String API_LOGIN_OFF = "phone/v1/login_off";
    /**
     * 新活动列表
     */
    public static String API_NEW_INDEX_ACTIVITY = "phone/v1/new_index_activity";
    /**
     * 是否参加过活动
     */
    public static String API_IS_JOIN_ACTIVITY = "phone/v1/is_join_activity";
    /**
     * 投诉
     */
    public static String API_APP_COMPLAINT = "phone/v1/app_complaint";
    /**
     * 用户信息提交到企微
     */
    public static String API_SEND_USER_INFO_QIWEI = "phone/v1/send_user_info_qiwei";
    /**
     * 参加活动
     */
    public static String API_JOIN_ACTIVITY = "phone/v1/join_activity";
    //=================================地址API相关================================================
    /**
     * 查询用户地址
     */
    public static String API_ADDRESS_LIST = "phone/v1/user_address_list";
    /**
     * 添加用户地址
     */
    public static String API_ADD_ADDRESS = "phone/v1/add_user_address";
    /***
     * 更新地址
     */
    public static String API_UPDATE_ADDRESS = "phone/v1/update_user_address";
    /***
     * 删除用户地址
     */
    public static String API_DELETE_ADDRESS = "phone/v1/del_user_address";
    //==================================订单===============================================

    /**
     * 订单列表
     */
    public static String API_USER_ORDER_LIST = "phone/v1/user_order_list";
    /**
     * 更新订单状态
     */
    public static String API_UPDATE_ORDER_STATUS = "phone/v1/update_order_status";
    /**
     * 拉起支付（微信）
     */
    public static String API_WECHAT_PAY = "phone/v1/wechat_pay";
    //=================================聊天API相关================================================
    /**
     *获取营养师用户信息
     */
    public static String API_CHAT_USER_INFO = "phone/v1/chat_user_info";
    /**
     *分配营养师服务
     */
    public static String API_CHAT_MESSAGE = "phone/v1/chat_distribute";
    /**
     *保存消息
     */
    public static String API_IM_MSG_SAVE = "phone/v1/chat_message";
    /**
     *聊天记录
     */
    public static String API_CHAT_MESSAGE_RECORD = "phone/v1/chat_message_record";
    /**
     *更新聊天时间
     */
    public static String API_UPDATE_CHAT_USER_TIME = "phone/v1/update_chat_user_time";
}
