/*
 * Wraps each backend endpoint in a method that creates its request object, copies the arguments
 * into it through chained setters, and sends it with EasyHttp as a GET or POST bound to the
 * caller's LifecycleOwner, with the outcome delivered to the caller's HttpCallback. The methods
 * share no state beyond the single instance from getInstance, so they can be called in any order.
 * The two KeDa AI methods follow a different path: they skip EasyHttp, run Ultra calls on a new
 * background thread, parse the JSON text with the shared Gson instance, and report to an
 * OnHttpListener.
 */
package com.hn.shouliao.manager;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hn.shouliao.http.api.AddAddressDataApi;
import com.hn.shouliao.http.api.AddressListDataApi;
import com.hn.shouliao.http.api.AiFAQDataApi;
import com.hn.shouliao.http.api.AppConfigApi;
import com.hn.shouliao.http.api.ArticleDetailsDataApi;
import com.hn.shouliao.http.api.BodyFatKnowledgeDataApi;
import com.hn.shouliao.http.api.CalorieCateDataApi;
import com.hn.shouliao.http.api.CalorieDetailDataApi;
import com.hn.shouliao.http.api.CalorieListDataApi;
import com.hn.shouliao.http.api.ChatDistributeApi;
import com.hn.shouliao.http.api.ChatMessageRecordApi;
import com.hn.shouliao.http.api.ChatUserInfoApi;
import com.hn.shouliao.http.api.ClassDataListDataApi;
import com.hn.shouliao.http.api.ContentCateDataApi;
import com.hn.shouliao.http.api.ContentDataApi;
import com.hn.shouliao.http.api.ContentDetailDataApi;
import com.hn.shouliao.http.api.ContentListDataApi;
import com.hn.shouliao.http.api.CookBookClassListDataApi;
import com.hn.shouliao.http.api.CookBookDataApi;
import com.hn.shouliao.http.api.CourseChangeDataApi;
import com.hn.shouliao.http.api.CourseDetailDataApi;
import com.hn.shouliao.http.api.CourseDetailDataByIdApi;
import com.hn.shouliao.http.api.DeleteAddressDataApi;
import com.hn.shouliao.http.api.DingHuiUploadWeightDayApi;
import com.hn.shouliao.http.api.GetSmsCodeDataApi;
import com.hn.shouliao.http.api.GoodListDataApi;
import com.hn.shouliao.http.api.GoodsClassDataApi;
import com.hn.shouliao.http.api.GoodsDetailDataApi;
import com.hn.shouliao.http.api.ImMsgListSaveApi;
import com.hn.shouliao.http.api.IndexDialogShowDataApi;
import com.hn.shouliao.http.api.IsJoinActivityDataApi;
import com.hn.shouliao.http.api.JoinActivityDataApi;
import com.hn.shouliao.http.api.NewCookBookListDataApi;
import com.hn.shouliao.http.api.NewIndexActivityDataApi;
import com.hn.shouliao.http.api.PayDataApi;
import com.hn.shouliao.http.api.PersonalBannerDataApi;
import com.hn.shouliao.http.api.RecommendGoodsDataApi;
import com.hn.shouliao.http.api.SendUserInfoDataApi;
import com.hn.shouliao.http.api.ShowWeightDataListApi;
import com.hn.shouliao.http.api.SignTodayExistsDataApi;
import com.hn.shouliao.http.api.SignTotalDataApi;
import com.hn.shouliao.http.api.SignUpDataApi;
import com.hn.shouliao.http.api.UpdateAddressDataApi;
import com.hn.shouliao.http.api.UpdateBodyFatDataApi;
import com.hn.shouliao.http.api.UpdateChatUserTimeApi;
import com.hn.shouliao.http.api.UpdateOrderDataApi;
import com.hn.shouliao.http.api.UpdatePassWordDataApi;
import com.hn.shouliao.http.api.UpdateUserInfoDataApi;
import com.hn.shouliao.http.api.UploadDevInfoDataApi;
import com.hn.shouliao.http.api.UserAutoLoginApi;
import com.hn.shouliao.http.api.UserInfoDataApi;
import com.hn.shouliao.http.api.UserLoginByCodedApi;
import com.hn.shouliao.http.api.UserLoginByPwdApi;
import com.hn.shouliao.http.api.UserLoginOffApi;
import com.hn.shouliao.http.api.UserOrderDataApi;
import com.hn.shouliao.http.api.UserOutLoginApi;
import com.hn.shouliao.http.api.WeekDayFoodListDataApi;
import com.hn.shouliao.tools.Ultra;
import com.hn.shouliao.tools.ValueUtils;
import com.hn.shouliao.ui.device.devicelist.KeDaAiData;
import com.hn.shouliao.ui.device.devicelist.KeDaAiStreamData;

import timber.log.Timber;

/**
 * Desc: Easy框架接口参数管理
 */
public class EasyHttpApiManager {
    /**
     * volatile makes a fully constructed instance visible to every thread once it is assigned,
     * which the double-checked locking in getInstance relies on; without it a thread could see a
     * non-null reference before construction finishes.
     */
    private volatile static EasyHttpApiManager sInstance = null;
    
    /**
     * Creates the instance lazily on first use. The unsynchronized first check avoids taking the
     * lock once the instance exists, and the second check inside the lock stops two threads that
     * both saw null from each creating their own instance.
     */
    public static EasyHttpApiManager getInstance() {
        if (sInstance == null) {
            synchronized (EasyHttpApiManager.class) {
                if (sInstance == null) {
                    // The instance holds no fields, so every caller shares one object and no call
                    // depends on a previous call.
                    sInstance = new EasyHttpApiManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 方法名:用户账号密码登录
     */
    public void userLoginByPwd(LifecycleOwner owner, HttpCallback httpCallback, String
            phone, String pwd) {
        // Login by phone and password as a POST. Passing the owner to EasyHttp.post ties the
        // request to that lifecycle, and httpCallback receives the result, as in every
        // EasyHttp-based method below.
        EasyHttp.post(owner).api(new UserLoginByPwdApi().setPhone(phone).setPassword(pwd)).request(httpCallback);
    }
    
    /**
     * 方法名:验证码登录
     */
    public void UserLoginByCoded(LifecycleOwner owner, HttpCallback httpCallback, String phone,
                                 String codeStr) {
        // Code login sends the phone number and the code the user typed, obtained earlier through
        // getSmsCodeDataApi.
        EasyHttp.post(owner).api(new UserLoginByCodedApi().setPhone(phone).setCode(codeStr)).request(httpCallback);
    }
    
    /**
     * 方法名:获取验证码
     */
    public void getSmsCodeDataApi(LifecycleOwner owner, HttpCallback httpCallback, String phone, Long stamp, String random) {
        // The caller's random string is stored through setToken, not under a field named random,
        // next to the phone number and the Long timestamp.
        EasyHttp.post(owner).api(new GetSmsCodeDataApi().setPhone(phone).setStamp(stamp).setToken(random)).request(httpCallback);
    }
    
    
    /**
     * 方法名:自动登录
     */
    public void getUserAutoLoginApi(LifecycleOwner owner, HttpCallback httpCallback, String loginToken) {
        // Sends a login token kept from an earlier login so the session can be restored without
        // asking for credentials again.
        EasyHttp.post(owner).api(new UserAutoLoginApi().setLoginToken(loginToken)).request(httpCallback);
    }
    
    /**
     * 方法名:获取卡路里分类
     */
    public void getCalorieCateDataApi(LifecycleOwner owner, HttpCallback httpCallback) {
        // GET with no parameters; the categories it returns supply the pid that
        // getCalorieListDataApi takes.
        EasyHttp.get(owner).api(new CalorieCateDataApi()).request(httpCallback);
    }
    
    /**
     * 方法名:获取卡路里列表
     */
    public void getCalorieListDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer pid,Integer page, Integer size) {
        // pid selects the category and page and size page through it; the size value is stored
        // through setSizee, the setter name the request class exposes.
        EasyHttp.get(owner).api(new CalorieListDataApi().setPid(pid).setPage(page).setSizee(size)).request(httpCallback);
    }
    
    /**
     * 方法名:获取卡路里详情
     */
    public void getCalorieDetailDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer id) {
        // Fetches a single calorie entry by the id taken from the list response.
        EasyHttp.get(owner).api(new CalorieDetailDataApi().setId(id)).request(httpCallback);
    }
    
    /**
     * 方法名:获取用户信息
     */
    public void getUserInfoDataApi(LifecycleOwner owner, HttpCallback httpCallback) {
        // GET with no parameters, so the server has to identify the user from session data that
        // EasyHttp sends with every request.
        EasyHttp.get(owner).api(new UserInfoDataApi()).request(httpCallback);
    }
    
    /**
     * 方法名:退出登录
     */
    public void getUserOutLoginApi(LifecycleOwner owner, HttpCallback httpCallback) {
        // Logout is a POST with an empty body.
        EasyHttp.post(owner).api(new UserOutLoginApi()).request(httpCallback);
    }
    
    /**
     * POST with no fields, shaped like getUserOutLoginApi but using the separate UserLoginOffApi
     * request class, so it reaches a different endpoint.
     */
    public void getUserLoginOffApi(LifecycleOwner owner, HttpCallback httpCallback) {
        EasyHttp.post(owner).api(new UserLoginOffApi()).request(httpCallback);
    }
    
   /**
     * 方法名:修改用户信息
     */
    public void getUpdateUserInfoDataApi(LifecycleOwner owner, HttpCallback httpCallback, String nickName, Integer sex, String avatar, Integer age, Integer height, Integer weight, String purpose) {
        // The seven arguments map one-to-one onto the request in signature order. Because sex,
        // age, height and weight are all Integer, swapping two of them still compiles, so callers
        // must keep the order.
        EasyHttp.post(owner).api(new UpdateUserInfoDataApi().setNickName(nickName).setSex(sex).setAvatar(avatar).setAge(age).setHeight(height).setWeight(weight).setPurpose(purpose)).request(httpCallback);
    }
    
    /**
     * POST with no parameters, sent through SendUserInfoDataApi.
     */
    public void getSendUserInfoDataApi(LifecycleOwner owner, HttpCallback httpCallback) {
        EasyHttp.post(owner).api(new SendUserInfoDataApi()).request(httpCallback);
    }
    
    
    /**
     * 方法名:获取内容列表
     */
    public void getContentListDataApi(LifecycleOwner owner, HttpCallback httpCallback, String 
            type, Integer page, Integer id) {
        // type selects the content kind, page the page, and id the item or category the list is
        // scoped to.
        EasyHttp.get(owner).api(new ContentListDataApi().setType(type).setPage(page).setId(id)).request(httpCallback);
    }
    
    /**
     * 方法名:获取内容详情
     */
    public void getContentDetailDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer id) {
        // Fetches one content item by id, typically one taken from getContentListDataApi.
        EasyHttp.get(owner).api(new ContentDetailDataApi().setId(id)).request(httpCallback);
    }
    
    /**
     * 方法名:获取每日食谱
     */
    public void getWeekDayFoodListDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer day) {
        // day is the only filter, so each call returns the recipe for a single day.
        EasyHttp.get(owner).api(new WeekDayFoodListDataApi().setDay(day)).request(httpCallback);
    }
    
    /**
     * Uses PersonalBannerDataApi with type and page and sets no page size.
     */
    public void getPersonalBanner(LifecycleOwner owner, HttpCallback httpCallback, String type, Integer page) {
        EasyHttp.get(owner).api(new PersonalBannerDataApi().setType(type).setPage(page)).request(httpCallback);
    }
    
    /**
     * Sends the same ClassDataListDataApi request as getClassDataListData but sets only id and
     * page, leaving size unset.
     */
    public void getPersonalBanner2(LifecycleOwner owner, HttpCallback httpCallback, Integer id, Integer page) {
        EasyHttp.get(owner).api(new ClassDataListDataApi().setId(id).setPage(page)).request(httpCallback);
    }
    
    
    /**
     * 方法名:获取商品详情
     */
    public void getGoodsDetailDataApi(LifecycleOwner owner, HttpCallback httpCallback,
                                      Integer goodsId) {
        // goodsId is stored through setGoods_id, the field name the request class uses.
        EasyHttp.get(owner).api(new GoodsDetailDataApi().setGoods_id(goodsId)).request(httpCallback);
    }
    
    /**
     * 方法名:获取减肥FAQ内容
     */
    public void getAiFAQ(LifecycleOwner owner, HttpCallback httpCallback, String type, Integer page,Integer size) {
        // Pages through FAQ entries of the given type with an explicit page size.
        EasyHttp.get(owner).api(new AiFAQDataApi().setType(type).setPage(page).setSize(size)).request(httpCallback);
    }
    
    /**
     * 方法名:获取减肥知识内容
     */
    public void getBodyFatKnowledgeData(LifecycleOwner owner, HttpCallback httpCallback, String type, Integer page) {
        // Unlike getAiFAQ, only type and page are sent, with no page size.
        EasyHttp.get(owner).api(new BodyFatKnowledgeDataApi().setType(type).setPage(page)).request(httpCallback);
    }
    
    /**
     * 方法名:获取食谱数据
     */
    public void getCookBookDataApi(LifecycleOwner owner, HttpCallback httpCallback, String type, Integer page, Integer size) {
        // type, page and size are copied unchanged into CookBookDataApi.
        EasyHttp.get(owner).api(new CookBookDataApi().setType(type).setPage(page).setSize(size)).request(httpCallback);
    }
    
    /**
     * 方法名:首页弹窗
     */
    public void getIndexDialogShow(LifecycleOwner owner, HttpCallback httpCallback, String name,String versionName, String channel) {
        // versionName is stored through setApp_version, so the server gets the app name, version
        // and channel together.
        EasyHttp.get(owner).api(new IndexDialogShowDataApi().setName(name).setApp_version(versionName).setChannel(channel)).request(httpCallback);
    }
    
    /**
     * Takes the same three fields as getIndexDialogShow but sends them through AppConfigApi, so
     * both calls carry identical query values to different endpoints.
     */
    public void getAppConfig(LifecycleOwner owner, HttpCallback httpCallback, String name, String versionName, String channel) {
        EasyHttp.get(owner).api(new AppConfigApi().setName(name).setApp_version(versionName).setChannel(channel)).request(httpCallback);
    }
    
    /**
     * 方法名:分配客服
     */
    public void chatDistribute(LifecycleOwner owner, HttpCallback httpCallback, Integer custom_uid) {
        // custom_uid identifies the customer who needs a service agent assigned.
        EasyHttp.get(owner).api(new ChatDistributeApi().setCustom_uid(custom_uid)).request(httpCallback);
    }
    
    /**
     * 方法名:历史聊天记录
     */
    public void chatMessageRecord(LifecycleOwner owner, HttpCallback httpCallback, Integer custom_uid, Integer action_type, Integer size, Integer page) {
        // The signature takes size before page, although the setters apply page first. Both are
        // Integer, so passing them in the wrong order still compiles.
        EasyHttp.get(owner).api(new ChatMessageRecordApi().setCustom_uid(custom_uid).setAction_type(action_type).setPage(page).setSize(size)).request(httpCallback);
    }
    
    /**
     * 方法名:修改客服对话
     */
    public void updateChatUserTime(LifecycleOwner owner, HttpCallback httpCallback, Integer custom_uid, Integer type) {
        // POST that updates the conversation for custom_uid, with type choosing the kind of
        // update.
        EasyHttp.post(owner).api(new UpdateChatUserTimeApi().setCustom_uid(custom_uid).setType(type)).request(httpCallback);
    }
    
    /**
     * 方法名:获取聊天对象信息
     */
    public void chatUserInfo(LifecycleOwner owner, HttpCallback httpCallback, Integer custom_uid, Integer type) {
        // Looks up the other party of a chat by custom_uid and type.
        EasyHttp.get(owner).api(new ChatUserInfoApi().setCustom_uid(custom_uid).setType(type)).request(httpCallback);
    }
    
    /**
     * 方法名:保存聊天消息
     */
    public void sendImMsgListSave(LifecycleOwner owner, HttpCallback httpCallback, Integer saler_uid,Integer custom_uid, Integer action_type,Integer message_type,Integer from_uid,Integer to_uid,
    String message_content,String roomid,String ext_url,Long ext_filesize) {
        // Ten chat fields are copied unchanged in signature order. Six of them are Integer ids or
        // codes, so the compiler won't catch a swap between them. ext_url and ext_filesize carry
        // attachment data.
        EasyHttp.post(owner).api(new ImMsgListSaveApi().setSaler_uid(saler_uid).setCustom_uid(custom_uid).setAction_type(action_type).setMessage_type(message_type).setFrom_uid(from_uid).setTo_uid(to_uid)
        .setMessage_content(message_content).setRoomid(roomid).setExt_url(ext_url).setExt_filesize(ext_filesize)).request(httpCallback);
    }
    
    /**
     * 方法名:文章详情
     */
    public void getArticleDetails(LifecycleOwner owner, HttpCallback httpCallback, Integer id) {
        // Fetches one article by id.
        EasyHttp.get(owner).api(new ArticleDetailsDataApi().setId(id)).request(httpCallback);
    }
    
    /**
     * 方法名:获取课程打卡
     */
    public void getCourseChangeDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer id, Integer type) {
        // The caller's type argument is stored through setAction, not setType.
        EasyHttp.get(owner).api(new CourseChangeDataApi().setId(id).setAction(type)).request(httpCallback);
    }
    
    /**
     * 方法名: 获取商品列表
     */
    public void getGoodListDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer page, Integer size, Integer cateId) {
        // discount is fixed at 0 here, and cateId and size narrow the list; getDiscountGoods uses
        // the same request class with a caller-chosen discount.
        EasyHttp.get(owner).api(new GoodListDataApi().setPage(page).setSize(size).setDiscount(0).setCateId(cateId)).request(httpCallback);
    }
    
    /**
     * 方法名: 获取分类列表
     */
    public void getGoodsClassDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer page) {
        // The category list is also requested with discount 0, matching getGoodListDataApi.
        EasyHttp.get(owner).api(new GoodsClassDataApi().setPage(page).setDiscount(0)).request(httpCallback);
    }
    
    
    public void getDiscountGoods(LifecycleOwner owner, HttpCallback httpCallback, Integer page,Integer discount) {
        // Reuses GoodListDataApi with only page and discount, so no size and no category are sent.
        EasyHttp.get(owner).api(new GoodListDataApi().setPage(page).setDiscount(discount)).request(httpCallback);
    }
    
    
    public void getRecommendGoods(LifecycleOwner owner, HttpCallback httpCallback, Integer page,Integer recommend) {
        // recommend is passed unchanged as the filter value for RecommendGoodsDataApi.
        EasyHttp.get(owner).api(new RecommendGoodsDataApi().setPage(page).setRecommend(recommend)).request(httpCallback);
    }
    
    
    public void getPayDataApi(LifecycleOwner owner, HttpCallback httpCallback, int uid, int goods_id, int address_id, String note,int num) {
        // All ids and num are primitive ints and can't be null. The order is built from uid,
        // goods_id, address_id, a free-text note and the quantity.
        EasyHttp.post(owner).api(new PayDataApi().setUid(uid).setGoods_id(goods_id).setAddress_id(address_id).setNote(note).setNum(num)).request(httpCallback);
    }
    
    public void updateOrderDataApi(LifecycleOwner owner, HttpCallback httpCallback, int uid, int order_id, int status) {
        // Changes one order's status and identifies the order by both uid and order_id.
        EasyHttp.post(owner).api(new UpdateOrderDataApi().setUid(uid).setOrder_id(order_id).setStatus(status)).request(httpCallback);
    }
    
    
    
    public void getAddressListDataApi(LifecycleOwner owner, HttpCallback httpCallback, int uid) {
        // GET of every address stored for uid; the ids it returns are the ones that
        // updateAddressDataApi and deleteAddressDataApi take.
        EasyHttp.get(owner).api(new AddressListDataApi().setUid(uid)).request(httpCallback);
    }
    
    public void getDingHuiUploadWeightDayApi(LifecycleOwner owner, HttpCallback httpCallback, String weight) {
        // The weight is sent as a String, so any formatting or unit conversion has to happen
        // before this call.
        EasyHttp.post(owner).api(new DingHuiUploadWeightDayApi().setWeight(weight)).request(httpCallback);
    }
    
    
    public void addAddressDataApi(LifecycleOwner owner, HttpCallback httpCallback, String name, String telephone, String address, int defaults, int uid) {
        // defaults is an int flag for the default address, passed unchanged alongside the contact
        // fields.
        EasyHttp.post(owner).api(new AddAddressDataApi().setName(name).setTelephone(telephone).setAddress(address).setDefaults(defaults).setUid(uid)).request(httpCallback);
    }
    
    
    public void updateAddressDataApi(LifecycleOwner owner, HttpCallback httpCallback, int id, String name, String telephone, String address, int defaults, int uid) {
        // Same fields as addAddressDataApi plus the id of the address being replaced.
        EasyHttp.post(owner).api(new UpdateAddressDataApi().setId(id).setName(name).setTelephone(telephone).setAddress(address).setDefaults(defaults).setUid(uid)).request(httpCallback);
    }
    
    
    public void deleteAddressDataApi(LifecycleOwner owner, HttpCallback httpCallback, int id) {
        // Deletion needs only the address id, with no uid.
        EasyHttp.post(owner).api(new DeleteAddressDataApi().setId(id)).request(httpCallback);
    }
    
    
    /**
     * 方法名: 获取内容分类
     */
    public void getContentCateData(LifecycleOwner owner, HttpCallback httpCallback, String name) {
        // name selects which content category group is returned.
        EasyHttp.get(owner).api(new ContentCateDataApi().setName(name)).request(httpCallback);
    }
    
    /**
     * 方法名:获取食谱分类列表
     */
    public void getCookBookClassListData(LifecycleOwner owner, HttpCallback httpCallback, Integer pageIndex, Integer pageSize) {
        // The order is always set to "id asc", so categories are requested in ascending id order
        // and callers cannot change it.
        EasyHttp.get(owner).api(new CookBookClassListDataApi().setPage(pageIndex).setSize(pageSize).setOrder("id asc")).request(httpCallback);
    }
    
    /**
     * 方法名:获取对应分类ID课程
     */
    public void getClassDataListData(LifecycleOwner owner, HttpCallback httpCallback, int id, Integer pageIndex, Integer pageSize) {
        // id is a primitive int here, so a category must be given, while pageIndex and pageSize
        // may be null Integers.
        EasyHttp.get(owner).api(new ClassDataListDataApi().setId(id).setPage(pageIndex).setSize(pageSize)).request(httpCallback);
    }
    
    /**
     * 方法名:获取对应分类ID食谱
     */
    public void getNewCookBookListData(LifecycleOwner owner, HttpCallback httpCallback, int cate_id, Integer pageIndex, Integer pageSize) {
        // cate_id scopes the recipe list to one category from getCookBookClassListData.
        EasyHttp.get(owner).api(new NewCookBookListDataApi().setCate_id(cate_id).setPage(pageIndex).setSize(pageSize)).request(httpCallback);
    }
    
    /**
     * 方法名:调用KeDa AI
     */
    public void sendKeDaAi(OnHttpListener onHttpListener, String msg) {
        // onStart fires on the caller's thread before the worker starts. Every later callback runs
        // on the new thread, so a listener that touches UI has to switch threads itself.
        if (ValueUtils.isNotEmpty(onHttpListener)) {
            onHttpListener.onStart(null);
        }
        //请求网络需在子线程
        new Thread(new Runnable() {@Override public void run() {
                // A blocking call that returns the whole reply as one string; this is why the work
                // runs inside the new thread.
                String result = Ultra.sendKeDaAi(msg);
                // A null listener or a null or empty reply skips parsing and goes to the else
                // branch.
                if (ValueUtils.isNotEmpty(onHttpListener) && ValueUtils.isStrNotEmpty(result)) {
                    try {
                        // Malformed JSON throws here and is handled by the catch below, which
                        // hands the exception to onFail.
                        KeDaAiData keDaResult = GsonFactory.getSingletonGson().fromJson(result, KeDaAiData.class);
                        // Only code 0 reaches onSucceed. A null parse or any other code is
                        // reported through onFail(null).
                        if (ValueUtils.isNotEmpty(keDaResult) && keDaResult.getCode() == 0) {
                            onHttpListener.onSucceed(keDaResult);
                        } else {
                            onHttpListener.onFail(null);
                        }
                    }catch (Exception e){
                        // Parse errors reach the listener with the actual exception, unlike the
                        // empty-reply path, which passes null.
                        if (ValueUtils.isNotEmpty(onHttpListener)) {
                            onHttpListener.onFail(e);
                        }
                    }
                } else {
                    // With a listener, an empty reply is reported as onFail(null). With a null
                    // listener nothing is reported and the thread just ends.
                    if (ValueUtils.isNotEmpty(onHttpListener)) {
                        onHttpListener.onFail(null);
                    }
                }
            }
        }).start();
    }
    
    /**
     * 方法名:调用KeDa AI流式
     */
    public void sendKeDaAiStream(OnHttpListener onHttpListener, String msg) {
        // As in sendKeDaAi, onStart fires synchronously before any network work starts.
        if (ValueUtils.isNotEmpty(onHttpListener)) {
            onHttpListener.onStart(null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The inner listener receives each raw line that Ultra produces and converts it
                // into calls on the outer listener.
                Ultra.sendKeDaAiStream(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        // The end marker is matched by exact string equality, so the line must
                        // read exactly "data: [DONE]". That line calls onEnd(null) and is never
                        // parsed.
                        if ("data: [DONE]".equals(result)) {
                            Timber.d("流式已经结束");
                            if (ValueUtils.isNotEmpty(onHttpListener)) {
                                onHttpListener.onEnd(null);
                            }
                        } else {
                            // 去掉 "data:" 前缀
                            result = result.substring(5, result.length()).trim();
                            // Every other line must start with the five-character prefix, because
                            // substring(5) runs before this check. For example "data: {...}"
                            // becomes "{...}" after trim, while a bare "data:" becomes empty and
                            // is reported as onFail(null).
                            if (ValueUtils.isNotEmpty(onHttpListener) && ValueUtils.isStrNotEmpty(result)) {
                                try {
                                    // Each line is parsed on its own into KeDaAiStreamData, so
                                    // each line must be a complete JSON object.
                                    KeDaAiStreamData keDaResult = GsonFactory.getSingletonGson().fromJson(result, KeDaAiStreamData.class);
                                    // Each data line triggers its own onSucceed, so one request
                                    // can call the listener many times before onEnd. Unlike
                                    // sendKeDaAi, a non-zero code produces no call at all.
                                    if (ValueUtils.isNotEmpty(keDaResult) && keDaResult.getCode() == 0) {
                                        onHttpListener.onSucceed(keDaResult);
                                    }
                                }catch (Exception e){
                                    // A line that fails to parse reports onFail with that
                                    // exception. The handler returns normally, so it does not stop
                                    // later lines from being delivered.
                                    if (ValueUtils.isNotEmpty(onHttpListener)) {
                                        onHttpListener.onFail(e);
                                    }
                                }
                            } else {
                                if (ValueUtils.isNotEmpty(onHttpListener)) {
                                    onHttpListener.onFail(null);
                                }
                            }
                        }
                    }
                    
                    // Failures raised by Ultra itself are passed to the outer listener unchanged.
                    @Override
                    public void onFail(Exception e) {
                        if (ValueUtils.isNotEmpty(onHttpListener)) {
                            onHttpListener.onFail(e);
                        }
                    }
                }, msg);
            }
        }).start();
    }
    
    /**
     * 方法名:获取体重数据列表
     */
    public void getShowWeightDataList(LifecycleOwner owner, HttpCallback httpCallback
            , Integer size, Integer page,String start_time, String end_time) {
        // Sent as a POST with size before page in the signature. The start and end times are
        // strings passed through without parsing, so the caller supplies them in the server's
        // format.
        EasyHttp.post(owner).api(new ShowWeightDataListApi().setSize(size).setPage(page)
                .setStart_time(start_time).setEnd_time(end_time)).request(httpCallback);
    }
    
    
    /**
     * 方法名:提交体脂
     */
    public void UpdateBodyFatData(LifecycleOwner owner, HttpCallback httpCallback
            , int uid, int weight, int heart_rate, int bmr, int bmi, int foot_len
            , int fat_rate, int fat, int muscle_rate, int muscle, int protein_rate
            , int body_water_rate, int subcutaneous_fat_rate, int skeletal_muscle_rate, int skeletal_muscle,
                                  int visceral_fat, int muscle_control, int fat_control, int body_ideal_weight, int loss_fat_weight,
                                  int control_weight, int bone_mass, int body_type, int fat_level, int health_evaluation,
                                  int body_age, int health_score) {
        // All 27 measurements are primitive ints, copied in exactly the signature order. Adjacent
        // arguments can be swapped without a compile error, so call sites must follow the
        // parameter order precisely.
        EasyHttp.post(owner).api(new UpdateBodyFatDataApi()
                .setUid(uid).setWeight(weight).setHeart_rate(heart_rate).setBmr(bmr).setBmi(bmi).setFoot_len(foot_len).setFat_rate(fat_rate)
                .setFat(fat).setMuscle_rate(muscle_rate).setMuscle(muscle).setProtein_rate(protein_rate).setBody_water_rate(body_water_rate)
                .setSubcutaneous_fat_rate(subcutaneous_fat_rate).setSkeletal_muscle_rate(skeletal_muscle_rate).setSkeletal_muscle(skeletal_muscle)
                .setVisceral_fat(visceral_fat).setMuscle_control(muscle_control).setFat_control(fat_control)
                .setBody_ideal_weight(body_ideal_weight).setLoss_fat_weight(loss_fat_weight).setControl_weight(control_weight)
                .setBone_mass(bone_mass).setBody_type(body_type).setFat_level(fat_level).setHealth_evaluation(health_evaluation)
                .setBody_age(body_age).setHealth_score(health_score)).request(httpCallback);
    }
    
    /**
     * 方法名:知识库搜索
     */
    public void sendContent(LifecycleOwner owner, HttpCallback httpCallback, String content,
                            String uuid) {
        // Sends the search text with a uuid as a POST.
        EasyHttp.post(owner).api(new ContentDataApi().setContent(content).setUuid(uuid)).request(httpCallback);
    }
    
    
    /**
     * 方法名:获取订单支付记录
     */
    public void getUserOrderDataApi(LifecycleOwner owner, HttpCallback httpCallback) {
        // GET with no parameters that returns the user's order and payment records.
        EasyHttp.get(owner).api(new UserOrderDataApi()).request(httpCallback);
    }
    
   /**
     * 方法名:获取课程信息
     */
    public void getCourseDetailById(LifecycleOwner owner, HttpCallback httpCallback, Integer id) {
        // Looks a course up directly by its id.
        EasyHttp.get(owner).api(new CourseDetailDataByIdApi().setId(id)).request(httpCallback);
    }
    
    public void getCourseDetail(LifecycleOwner owner, HttpCallback httpCallback, Integer dietitian) {
        // Unlike getCourseDetailById, the course is selected by the dietitian value instead of a
        // course id.
        EasyHttp.get(owner).api(new CourseDetailDataApi().setDietitian(dietitian)).request(httpCallback);
    }
    
    /**
     * 方法名:上传设备信息
     */
    public void uploadDevInfo(LifecycleOwner owner, HttpCallback httpCallback, String dev_uid, String dev_type, String dev_brand,String oaid) {
        // Sends the device uid, type, brand and oaid as four plain strings.
        EasyHttp.post(owner).api(new UploadDevInfoDataApi().setDev_uid(dev_uid).setDev_type(dev_type).setDev_brand(dev_brand).setOaid(oaid)).request(httpCallback);
    }
    
    /**
     * 方法名:修改密码
     */
    public void updatePassWordData(LifecycleOwner owner, HttpCallback httpCallback, String old_password, String new_password, String rep_password) {
        // All three password strings go to the server as given; this method does not check that
        // new_password and rep_password match.
        EasyHttp.post(owner).api(new UpdatePassWordDataApi().setOld_password(old_password).setNew_password(new_password).setRep_password(rep_password)).request(httpCallback);
    }
    
    
    /**
     * 方法名:今日是否已签到
     */
    public void signTodayExistsData(LifecycleOwner owner, HttpCallback httpCallback) {
        // GET with no parameters that asks whether today's sign-in already exists.
        EasyHttp.get(owner).api(new SignTodayExistsDataApi()).request(httpCallback);
    }
    
    /**
     * 方法名:获取新首页活动
     */
    public void newIndexActivityData(LifecycleOwner owner, HttpCallback httpCallback) {
        // GET with no parameters for the current home-page activity data.
        EasyHttp.get(owner).api(new NewIndexActivityDataApi()).request(httpCallback);
    }
    
    /**
     * 方法名:加入到活动中
     */
    public void joinActivityDataApi(LifecycleOwner owner, HttpCallback httpCallback, Integer id, String devId) {
        // Joins activity id on behalf of devId, sent as a POST.
        EasyHttp.post(owner).api(new JoinActivityDataApi().setId(id).setDevId(devId)).request(httpCallback);
    }
    
    /**
     * 方法名:是否参与过该活动
     */
    public void isJoinActivityData(LifecycleOwner owner, HttpCallback httpCallback, Integer id, String devId) {
        // Takes the same id and devId as joinActivityDataApi but only queries the join status,
        // also as a POST.
        EasyHttp.post(owner).api(new IsJoinActivityDataApi().setId(id).setDevId(devId)).request(httpCallback);
    }
    
    
    
    public void signTotalData(LifecycleOwner owner, HttpCallback httpCallback, String devId, String activityId) {
        EasyHttp.post(owner).api(new SignTotalDataApi()).request(httpCallback);
    }
    
    public void signUpData(LifecycleOwner owner, HttpCallback httpCallback) {
        // POST with no fields that records today's sign-in; signTodayExistsData reports whether
        // this has already happened.
        EasyHttp.post(owner).api(new SignUpDataApi()).request(httpCallback);
    }
    
    
}
