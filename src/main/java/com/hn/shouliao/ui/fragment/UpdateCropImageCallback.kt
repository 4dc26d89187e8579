/*
 * Handles the reply to a request for temporary object-storage credentials and uses it to upload a
 * local image file. On success it reads the credentials, region, bucket and object key, and turns
 * the file into a Uri. It then builds a COS service and transfer manager and starts a
 * PutObjectRequest signed with the session credentials. The file Uri and object key go into Ref
 * holders that the caller and UpdateCropImageResultListener share. That listener later writes the
 * final address into avatar.
 */
package com.hn.shouliao.ui.fragment

import android.net.Uri
import com.hjq.http.listener.HttpCallback
import com.hjq.http.model.FileContentResolver
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.TengXunCosInfo
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.Call
import timber.log.Timber

internal class UpdateCropImageCallback(
    private val fragment: AiQaFragment,
    private val avatarUrl: Ref.ObjectRef<Uri>,
    private val file: File,
    private val avatar: Ref.ObjectRef<String>
) : HttpCallback<HttpData<TengXunCosInfo>>(fragment) {

    override fun onStart(call: Call?) {
        Timber.i("UpdateImagesApi onStart")
    }

    override fun onFail(e: Exception?) {
        Timber.e("UpdateImagesApi %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onSucceed(data: HttpData<TengXunCosInfo>) {
        // 返回数据含临时密钥，不写入日志
        Timber.d("UpdateImagesApi  onSucceed")
        val tengXunCosInfo = data.data
        // When the response carries no COS info, no upload is started, and the log line above is
        // the only trace of the success.
        if (ValueUtils.isNotEmpty(tengXunCosInfo)) {
            val tmpSecretId = tengXunCosInfo?.credentials?.tmpSecretId
            val tmpSecretKey = tengXunCosInfo?.credentials?.tmpSecretKey
            val sessionToken = tengXunCosInfo?.credentials?.sessionToken

            val expiredTime = tengXunCosInfo?.expiredTime
            val startTime = tengXunCosInfo?.startTime
            val region = tengXunCosInfo?.region
            val bucket = tengXunCosInfo?.bucket
            /**
             * 对象在存储桶中的位置标识符，即称对象键。
             */
            val cosKey = Ref.ObjectRef<String>()
            cosKey.element = tengXunCosInfo?.key
            // A FileContentResolver already exposes a content Uri, so that Uri is used as is; a
            // plain File is converted with Uri.fromFile.
            avatarUrl.element = if (file is FileContentResolver) {
                file.contentUri
            } else {
                Uri.fromFile(file)
            }
            val serviceConfig: CosXmlServiceConfig = CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求, 默认为 HTTP 请求
                .builder()
            val cosXmlService = CosXmlService(fragment.attachActivity, serviceConfig)
            val transferConfig: TransferConfig = TransferConfig.Builder().build()
            val transferManager = TransferManager(cosXmlService, transferConfig)

            val putObjectRequest = PutObjectRequest(
                bucket, cosKey.element, avatarUrl.element
            )
            // Both startTime and expiredTime must be present in the response; the non-null
            // assertions throw NullPointerException before any upload task is created.
            putObjectRequest.setCredential(
                SessionQCloudCredentials(
                    tmpSecretId, /* Credential SecretId */
                    tmpSecretKey, /* Credential SecretKey */
                    sessionToken,  /* Credential Token */
                    startTime!!, /* Credential 有效期的起始时间, 单位是秒 */
                    expiredTime!!
                )
            )

            // Passing null as the upload ID starts a fresh upload, not a resumed one. The result
            // listener gets the same avatar and cosKey holders, so the address it builds lands
            // where the caller reads avatar.
            val cosxmlUploadTask =
                transferManager.upload(putObjectRequest, null)

            //设置上传进度回调
            cosxmlUploadTask.setCosXmlProgressListener { complete, target -> }

            //设置上传结果回调
            cosxmlUploadTask.setCosXmlResultListener(
                UpdateCropImageResultListener(
                    avatar, cosKey, fragment
                )
            )
        }
    }

}
