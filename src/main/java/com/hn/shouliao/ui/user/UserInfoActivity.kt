/*
 * Shows and edits the user's nickname, sex, age, height, weight, area and avatar on one screen.
 * setViewData fills the labels from AppApplication's stored user info, or keeps the field defaults
 * when that info is empty. onClick opens one dialog per row. A confirmed change writes the
 * matching field and label, then sends every field together through getUpdateUserInfoData and
 * calls getUserInfoData on success. The avatar path checks permissions, runs ImageSelectActivity
 * and ImageCropActivity, gets temporary credentials from UpdateImagesApi and uploads the image
 * with the Tencent COS SDK before saving its address. The fields nick_name through weight are
 * shared state, so an edit to one row resends the current values of all the others.
 */
package com.hn.shouliao.ui.user

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.InputType
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.model.FileContentResolver
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.UpdateImagesApi
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.ImageCropActivity
import com.hn.shouliao.ui.activity.ImageSelectActivity
import com.hn.shouliao.ui.device.devicelist.TengXunCosInfo
import com.hn.shouliao.ui.device.devicelist.UpdateBodyFatEvent
import com.hn.shouliao.ui.device.devicelist.UserInfo
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.hn.shouliao.ui.dialog.AddressDialog
import com.hn.shouliao.ui.dialog.DateDialog
import com.hn.shouliao.ui.dialog.InputDialog
import com.hn.shouliao.ui.dialog.SelectDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.Calendar
import java.util.HashMap

import okhttp3.Call

import timber.log.Timber

/**
 *  @desc： 个人资料页面
 */
class UserInfoActivity : AppActivity()  {

    /**
     * Holds the last permission answer. isExternalStorage and externalStorage both write and
     * return it, so when a check throws, the previous answer is returned unchanged.
     */
    private var externalStorage = false
    /**
     * Filled from AppApplication.getUserInfo in setViewData and reloaded again before a weight
     * change is saved.
     */
    var myUserInfo : UserInfo? = null
    private val atv_user_sex by lazy { findViewById<AppCompatTextView>(R.id.atv_user_sex) }/** 用户性别 */
    private val atv_user_niname by lazy { findViewById<AppCompatTextView>(R.id.atv_user_niname) }/** 昵称*/
    private val atv_age by lazy { findViewById<AppCompatTextView>(R.id.atv_age) }/** 年龄*/
    private val atv_height by lazy { findViewById<AppCompatTextView>(R.id.atv_height) }/** 身高*/
    private val atv_weight by lazy { findViewById<AppCompatTextView>(R.id.atv_weight) }/** 体重*/
    private val atv_addss by lazy { findViewById<AppCompatTextView>(R.id.atv_addss) }/** 地址区域*/
    private val iv_person_data_avatar by lazy { findViewById<AppCompatImageView>(R.id.iv_person_data_avatar) }/** 头像展示imageview控件*/
    /**
     * verifyStoragePermissions requests this whole array whenever any one of its three checks
     * fails.
     */
    private val mPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.INTERNET,Manifest.permission.CAMERA)

    /**
     * These values stay on screen until setViewData copies stored user info over them. Every
     * update call sends the current values of all these fields together.
     */
    private var nick_name: String? = "SN123456789" //昵称
    /**
     * setViewData shows any value other than 2 as 男, including null and 0. The sex dialog turns
     * null or 0 into 2 before using the value as an index.
     */
    private var sex : Int ? = 2 //性别  1=男   2=女
    private var avatar : String ? = "" //头像地址
    private var age: Int ? = 25 //年龄
    private var height : Int ? = 160 //身高
    private var weight : Int ? = 55 //体重
    /**
     * setViewData never overwrites this field. Only the area dialog changes it.
     */
    private var addss: String? = "湖南省长沙市"//地址

    override fun getLayoutId(): Int { return R.layout.activity_user_info }
    /**
     * Registers the activity as the click listener for the seven editable rows. onClick handles
     * each of these ids in its own branch.
     */
    override fun initView() {
        setOnClickListener(R.id.ll_user_niname,R.id.ll_user_sex,R.id.ll_user_age,R.id.ll_height,R.id.ll_weight,R.id.ll_addss,R.id.ll_yhtx)
    }
    /**
     * The labels are filled once, when the screen's data is first set up. Later edits update each
     * label directly.
     */
    override fun initData() {
        setViewData()
    }


    /**
     * 设置页面数据
     */
    private fun setViewData() {
        // Fields are copied only when the stored info is non-empty. Weight falls back to
        // KeyValueManager's stored weight when the info has none. The other fields take the info's
        // values as they are.
        myUserInfo = AppApplication.getUserInfo()
        if (ValueUtils.isNotEmpty(myUserInfo)){
            nick_name = myUserInfo?.nick_name
            sex = myUserInfo?.sex
            age = myUserInfo?.age
            height = myUserInfo?.height
            avatar = myUserInfo?.avatar
            weight = myUserInfo?.weight ?: KeyValueManager.getInstance().getNewsWeight()
        }
        atv_user_niname?.setText(nick_name)
        // Example: sex 1 or 0 shows 男, and sex 2 shows 女.
        if (sex == null || sex!=2){
            atv_user_sex?.setText("男")
        }else{
            atv_user_sex?.setText("女")
        }
        atv_age?.setText("${age}岁")
        atv_height?.setText("${height}cm")
        atv_weight?.setText("${weight}公斤")
        atv_addss?.setText(addss)
        // The image loads only when the stored info has a non-empty avatar. Otherwise the view
        // keeps what it already shows. The image is center-cropped and then circle-cropped, with
        // ic_df_girl_img shown while it loads.
        if (ValueUtils.isStrNotEmpty(myUserInfo?.avatar)){
            iv_person_data_avatar?.let {
                GlideApp.with(getContext())
                        .load(avatar)
                        .apply(RequestOptions().placeholder(R.mipmap.ic_df_girl_img))
                        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                        .into(it)
            }
        }

    }

    @SingleClick
    override fun onClick(view: View) {
        // Each branch opens a dialog for one row. Every row except the area row ends in
        // getUpdateUserInfoData, which gets all current fields plus KeyValueManager's use-app
        // purpose. Its success callback shows 修改成功 and calls getUserInfoData with an empty
        // listener.
        when (view.id) {
            R.id.ll_user_niname ->{
                //修改昵称
                InputDialog.Builder(this)
                        .setTitle("修改昵称")
                        .setContent(nick_name)
                        .setHint("请输入昵称")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(object : InputDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog, content: String) {
                                // The label and field change before the request is sent, whatever
                                // the request's outcome.
                                atv_user_niname?.setText(content)
                                nick_name = content
                                getUpdateUserInfoData(true, nick_name, sex, avatar, age, height, weight, KeyValueManager.getInstance().getUseAppPurpose(), object : IndexDialogShowListener{
                                    override fun onSucceed() {
                                        toast("修改成功")
                                        getUserInfoData(object : IndexDialogShowListener {
                                            override fun onSucceed() {

                                            }
                                        })
                                    }
                                })
                            }

                            override fun onCancel(dialog: BaseDialog) {

                            }
                        }).show()
            }
            R.id.ll_user_sex ->{
                //修改性别
                if (sex == null || sex == 0){
                    sex = 2
                }
                SelectDialog.Builder(this)
                    .setTitle("请选择你的性别")
                    .setList("男", "女")
                    .setSingleSelect()
                    .setSelect(sex!!-1)
                    .setListener(object : SelectDialog.OnListener<String?> {
                        override fun onSelected(
                            dialog: BaseDialog,
                            data: HashMap<Int, String?>
                        ) {
                            // The result is read by value: 男 gives 1, and anything else gives 2.
                            if (data.values.contains("男")) {
                                sex = 1
                                atv_user_sex?.setText("男")

                            } else {
                                sex = 2
                                atv_user_sex?.setText("女")
                            }
                            // The new sex is pushed into AppApplication before the server request
                            // is sent.
                            AppApplication.setSex(sex!!)
                            getUpdateUserInfoData(true, nick_name, sex, avatar, age, height, weight, KeyValueManager.getInstance().getUseAppPurpose(), object : IndexDialogShowListener{
                                override fun onSucceed() {
                                    toast("修改成功")
                                    getUserInfoData(object : IndexDialogShowListener {
                                        override fun onSucceed() {

                                        }
                                    })
                                }
                            })
                        }

                        override fun onCancel(dialog: BaseDialog) {}
                    })
                    .show()

            }
            R.id.ll_user_age ->{
                // 修改年龄
                DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate("1999-05-01")
                    .setIgnoreDay()
                    .setListener(object : DateDialog.OnListener {
                        // Only the year argument is used below. The month and day are ignored.
                        override fun onSelected(dialog: BaseDialog, year: Int, month: Int, day: Int) {
                            val calendar = Calendar.getInstance() //获取当前日期
                            // Age is DateTool's current year minus the chosen year. For example, a
                            // year 30 before the current one gives 30.
                            age =  DateTool.getYear().toInt() - year
                            atv_age?.setText("$age" + "岁")
                            AppApplication.setAge(age!!)
                            getUpdateUserInfoData(true, nick_name, sex, avatar, age, height, weight, KeyValueManager.getInstance().getUseAppPurpose(), object : IndexDialogShowListener{
                                override fun onSucceed() {
                                    toast("修改成功")
                                    getUserInfoData(object : IndexDialogShowListener {
                                        override fun onSucceed() {

                                        }
                                    })
                                }
                            })

                            // Shows the computed age as a second toast, separate from the update
                            // result.
                            toast(age.toString() + "")
                        }

                        override fun onCancel(dialog: BaseDialog) {

                        }
                    }) .show()
            }
            // The current height is preloaded as text, and the input type is limited to numbers.
            // The confirmed text is parsed with toInt.
            R.id.ll_height ->{
                //修改身高
                InputDialog.Builder(this)
                    .setTitle("填写身高")
                    .setContent(height.toString().trim())
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setHint("填写身高")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(object : InputDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog, content: String) {
                            height = content.toInt()
                            atv_height?.setText("$height" + "cm")
                            AppApplication.setHeight(height!!)
                            getUpdateUserInfoData(true, nick_name, sex, avatar, age, height, weight, KeyValueManager.getInstance().getUseAppPurpose(), object : IndexDialogShowListener{
                                override fun onSucceed() {
                                    toast("修改成功")
                                    getUserInfoData(object : IndexDialogShowListener {
                                        override fun onSucceed() {

                                        }
                                    })
                                }
                            })

                        }

                        override fun onCancel(dialog: BaseDialog) {

                        }
                    }) .show()
            }
            // setInputRegex limits the input to digits. Besides the server update, a confirmed
            // weight also refreshes several locally stored weight records.
            R.id.ll_weight ->{
                InputDialog.Builder(this)
                    .setTitle("填写体重")
                    .setHint("填写体重")
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setInputRegex("\\d*")
                    .setContent(weight.toString().trim())
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(object : InputDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog, content: String) {
                            weight = content.toInt()
                            atv_weight?.setText("$weight" + "公斤")
                            // Reloads the stored info, so the new weight goes into the latest copy
                            // before setUserInfo saves it back.
                            myUserInfo = AppApplication.getUserInfo()
                            AppApplication.setWeight(weight!!)
                            if (ValueUtils.isNotEmpty(myUserInfo)){
                                myUserInfo?.weight = weight
                                KeyValueManager.getInstance().setNewsWeight(weight!!)
                                AppApplication.setUserInfo(myUserInfo!!)
                                // Any Throwable in this block is caught and dropped. That skips
                                // the remaining local bookkeeping, but the server update below
                                // still runs.
                                try {
                                    // Only weights above 30 post an UpdateBodyFatEvent. For
                                    // example, 55 posts one and 25 does not.
                                    if (weight!!.toFloat() > 30) {
                                        LiveEventBus.get<UpdateBodyFatEvent>(Constants.SP__UPDATE_BODY_FAT)
                                            .post(UpdateBodyFatEvent(weight!!.toFloat(), 4195332L))
                                    }
                                    // This runs before setWeightLogsData below. So the previous
                                    // log's weight, when above 0, becomes the last-time weight
                                    // before the log is replaced.
                                    var weightLogsData = AppApplication.getWeightLogsData()
                                    if (ValueUtils.isNotEmpty(weightLogsData)) {
                                        if (weightLogsData?.weightNum!! > 0.0f) {
                                            KeyValueManager.getInstance().setLastTimeWeight(
                                                weightLogsData?.weightNum!!
                                            )
                                        }
                                    }
                                    // Keeps the open-cad day count. With no stored time the count
                                    // becomes 1. A stored time that differs from
                                    // DateTool.transForDate() adds 1, and an equal one adds
                                    // nothing. The current value is then stored, so a repeat entry
                                    // with the same value is not counted twice.
                                    val testWeightNewTime : String? =KeyValueManager.getInstance()
                                        .testWeightNewTime
                                    if (ValueUtils.isStrEmpty(testWeightNewTime)) {
                                        KeyValueManager.getInstance().setOpenCadDayNum(1)
                                    } else {
                                        if (testWeightNewTime?.equals(DateTool.transForDate()) == false) {
                                            KeyValueManager.getInstance().setOpenCadDayNum(
                                                KeyValueManager.getInstance().getOpenCadDayNum() + 1
                                            )
                                        }
                                    }
                                    KeyValueManager.getInstance().setTestWeightNewTime(DateTool.transForDate())
                                    // fastWeightNum is set only while it is 0, from the first
                                    // weight above 30. Later entries leave it unchanged.
                                    if (KeyValueManager.getInstance().fastWeightNum ==0f) {
                                        if (ValueUtils.isStrNotEmpty(weight.toString())){
                                            if (weight!!.toFloat() > 30){
                                                KeyValueManager.getInstance().fastWeightNum = weight!!.toFloat()
                                            }
                                        }
                                    }
                                    // Replaces the stored latest log with the new weight,
                                    // DateTool.transForDate2's value, 0 in the third slot and
                                    // PPUtil's unit for Unit_KG.
                                    AppApplication.setWeightLogsData(WeightLogsInfo(
                                            weight!!.toFloat(),
                                            DateTool.transForDate2(),
                                            0f,
                                            PPUtil.getWeightUnit(PPUnitType.Unit_KG), null))
                                }catch (e: Throwable) {}
                            }
                            getUpdateUserInfoData(true, nick_name, sex, avatar, age, height, weight, KeyValueManager.getInstance().getUseAppPurpose(), object : IndexDialogShowListener{
                                override fun onSucceed() {
                                    toast("修改成功")
                                    getUserInfoData(object : IndexDialogShowListener {
                                        override fun onSucceed() {

                                        }
                                    })
                                }
                            })

                        }

                        override fun onCancel(dialog: BaseDialog) {

                        }
                    }) .show()
            }
            // Starts from a preset province and city. Confirming updates only the label and addss,
            // each set to province plus city. The area value is not used.
            R.id.ll_addss ->{
                //修改地址
                AddressDialog.Builder(this)
                    .setTitle(getString(R.string.address_title))
                    .setProvince("湖南省") // 设置默认省份
                    .setCity("长沙市") // 设置默认城市
                    .setListener(object : AddressDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog, province: String, city: String, area: String) {
                            atv_addss?.setText(province + city)
                            addss = province + city
                        }

                        override fun onCancel(dialog: BaseDialog) {

                        }
                    })
                    .show()
            }
            R.id.ll_yhtx ->{
                //修改头像
                if (isExternalStorage()) {  //照片+相册
                    ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                        override fun onSelected(data: List<String>) {
                            // Only the first selected path is used.
                            cropImageFile(File(data[0]))
                        }

                        override fun onCancel() {
                            toast("取消了")
                        }
                    })
                } else {
                    // setOnKeyListener returns false, so key events, including back, still reach
                    // the dialog's default handling.
                    val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                        .setContentView(R.layout.my_permission_us_dialog)
                        .setAnimStyle(-1)
                        .setText(R.id.tv_title, "修改头像功能权限申请")
                        .setText(R.id.tv_subtitle, "您是否同意获取拍照和读写相册的权限")
                        .setOnKeyListener { dialog, event -> false }
                    builder.show()
                    // The variable tv_title holds the iv_exit image view. Tapping it dismisses the
                    // dialog, the same as the exit button.
                    val tv_title = builder.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
                    val btn_dialog_custom_exit = builder.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_exit)
                    val btn_dialog_custom_ok = builder.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)

                    //退出功能
                    tv_title.setOnClickListener{ builder.dismiss() }
                    btn_dialog_custom_ok.setOnClickListener{
                        builder.dismiss()
                        externalStorage()
                    }
                    btn_dialog_custom_exit.setOnClickListener{
                        builder.dismiss()
                    }

                }
            }
        }
    }


    /**
     * updateCropImage sets this Uri, and the PutObjectRequest reads it as the upload source once
     * the credentials arrive.
     */
    var avatarUrl : Uri? = null
    /**
     * Crops to a 1:1 ratio. On success the result Uri is turned into a File. On a crop error the
     * uncropped source file is uploaded instead.
     */
    private fun cropImageFile(sourceFile: File) {
        ImageCropActivity.start(this, sourceFile, 1, 1,
            object : ImageCropActivity.OnCropListener {
                override fun onSucceed(fileUri: Uri, fileName: String) {
                    var file: File? = null
                    // From API 29 up, the result is wrapped in FileContentResolver with its
                    // content Uri and name. Below that, the Uri is parsed as a file URI, and if
                    // parsing fails its string is used as a plain path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        file = FileContentResolver(
                            getActivity(), fileUri,
                            fileName
                        )
                    } else {
                        try {
                            file = File(URI(fileUri.toString()))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            file = File(fileUri.toString())
                        }
                    }
                    // Every branch above assigns file, so the non-null assertion holds.
                    updateCropImage(file!!, true)
                }

                override fun onError(details: String) {
                    updateCropImage(sourceFile, false)
                }
            })
    }

    private fun updateCropImage(file: File, deleteFile: Boolean) {
        // A FileContentResolver supplies its content Uri, and a plain file becomes a file Uri. The
        // preview below changes at once, before the upload finishes.
        avatarUrl = if (file is FileContentResolver) {
            file.getContentUri()
        } else {
            Uri.fromFile(file)
        }
        iv_person_data_avatar?.let {
            GlideApp.with(this)
                .load(avatarUrl)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(it)
        }

        // First the file and its name, sent as the suffix, go to UpdateImagesApi. The reply
        // carries temporary credentials, start and expiry times, the region, the bucket and the
        // object key. The dialog opened in onStart closes when this request fails or when the COS
        // upload ends.
        EasyHttp.post(this).api(UpdateImagesApi()
            .setImage(file).setSuffix(file.getName())
        ).request(object : HttpCallback<HttpData<TengXunCosInfo?>?>(this) {
            override fun onStart(call: Call?) {
                Timber.i("UpdateImagesApi onStart")
                showDialog()
            }

            override fun onFail(e: Exception?) {
                Timber.e("UpdateImagesApi %s - onFail",ExceptionTool.getExceptionDetail(e))
                hideDialog()
            }

            override fun onSucceed(data: HttpData<TengXunCosInfo?>?) {
                Timber.d( "UpdateImagesApi  onSucceed")
                val tengXunCosInfo = data?.data
                // With an empty reply, nothing is uploaded and the avatar field stays as it was.
                if (ValueUtils.isNotEmpty(tengXunCosInfo)) {
                    val stsID: kotlin.String? = tengXunCosInfo?.credentials?.tmpSecretId
                    val stsKEY: kotlin.String? = tengXunCosInfo?.credentials?.tmpSecretKey
                    val stsToken: kotlin.String? = tengXunCosInfo?.credentials?.sessionToken
                    val expire: Long? = tengXunCosInfo?.expiredTime
                    val sign_begin: Long? = tengXunCosInfo?.startTime
                    val region: kotlin.String? = tengXunCosInfo?.region
                    val bucket: kotlin.String? = tengXunCosInfo?.bucket
                    var filePath = tengXunCosInfo?.key
                    // A new HTTPS client for the returned region, and a new TransferManager, are
                    // built for each avatar upload.
                    val serviceConfig = CosXmlServiceConfig.Builder()
                        .setRegion(region)
                        .isHttps(true)
                        .builder()
                    val cosXmlService = CosXmlService(this@UserInfoActivity, serviceConfig)
                    val transferConfig = TransferConfig.Builder().build()
                    val transferManager = TransferManager(
                        cosXmlService as CosXmlSimpleService,
                        transferConfig
                    )
                    // The object is written to the returned bucket and key from avatarUrl, not
                    // from the file argument.
                    val putObjectRequest = PutObjectRequest(
                        bucket,
                        filePath,
                        avatarUrl
                    )
                    // The temporary id, key and token are valid from startTime to expiredTime. A
                    // null time throws at the non-null assertion.
                    putObjectRequest.setCredential(
                        SessionQCloudCredentials(
                            stsID,
                            stsKEY,
                            stsToken,
                            sign_begin!!.toLong(),
                            expire!!.toLong()
                        )
                    )
                    val cosxmlUploadTask = transferManager.upload(putObjectRequest, null)

                    // The progress listener does nothing. Only the result listener acts.
                    cosxmlUploadTask.setCosXmlProgressListener { complete, target -> }
                    cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
                        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult) {
                            hideDialog()
                            val uploadTaskResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                            Timber.i("UpdateImagesApi  $uploadTaskResult")
                            // The saved avatar is Constants.SP_CDN followed by the object key. All
                            // fields are then sent with the new avatar.
                            avatar = Constants.SP_CDN + filePath
                            getUpdateUserInfoData(true, nick_name, sex, avatar, age, height, weight, KeyValueManager.getInstance().getUseAppPurpose(), object : IndexDialogShowListener{
                                override fun onSucceed() {
                                    toast("修改成功")
                                    getUserInfoData(object : IndexDialogShowListener {
                                        override fun onSucceed() {

                                        }
                                    })
                                }
                            })
                        }

                        override fun onFail(
                            request: CosXmlRequest?,
                            exception: CosXmlClientException?,
                            serviceException: CosXmlServiceException?
                        ) {
                            hideDialog()
                            // 异常输出。
                            exception?.printStackTrace() ?: serviceException!!.printStackTrace()
                        }
                    })
                }
            }
        })
    }

    /**
     * 判断相机和读取本地存储权限
     */
    fun isExternalStorage(): Boolean {
        try {
            // Above API 29 the check needs READ_MEDIA_IMAGES and CAMERA. At 29 and below it needs
            // read and write external storage plus CAMERA.
            if (Build.VERSION.SDK_INT  > 29) {
                externalStorage =  XXPermissions.isGranted(getActivity()!!, Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.CAMERA)
            } else {
                externalStorage = XXPermissions.isGranted(getActivity()!!, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
            }
        } catch (e: Throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
        }
        return externalStorage
    }

    /**
     * 外部存储权限申请
     */
    fun externalStorage(): Boolean {
        // Uses the same API split as isExternalStorage. The callbacks set externalStorage, and the
        // return value is whatever the field holds when this call returns. onClick does not use
        // the return value.
        try {
            if (Build.VERSION.SDK_INT  > 29) {
                // 连续申请权限
                XXPermissions.with(getActivity()!!)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                // Partial grants are treated the same as a full grant.
                                if (all) {
                                    Timber.d( "t3== XXPermissions 授权成功")
                                    externalStorage = true
                                } else {
                                    Timber.d( "t3== XXPermissions 获取部分权限成功，但部分权限未正常授予")
                                    externalStorage = true
                                }
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {
                                // A permanent denial opens the system permission settings page for
                                // the denied permissions.
                                if (never) {
                                    externalStorage = false
                                    Timber.d( "t3== XXPermissions 被永久拒绝授权，请手动授予外部存储权限权限")
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getActivity()!!, permissions)
                                } else {
                                    externalStorage = false
                                    Timber.d( "t3== XXPermissions 获取外部存储权限失败")
                                }
                            }
                        })
            } else {
                verifyStoragePermissions(getActivity())
            }
        } catch (e: Throwable) {
            Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
        }
        return externalStorage
    }

    /**
     * Each failed check sends the same request for all of mPermissions with request code 1. Any
     * exception, including a null activity, is caught and ignored.
     */
    protected fun verifyStoragePermissions(activity: Activity?) {
        try {
            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    mPermissions,
                    1
                );
            }
            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    mPermissions,
                    1
                );
            }
            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    mPermissions,
                    1
                );
            }
        } catch (e: Throwable) {
        }
    }

}
