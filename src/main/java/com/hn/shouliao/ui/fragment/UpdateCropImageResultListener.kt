/*
 * Completes the image upload. On success it sets avatar to the CDN prefix followed by the object
 * key. It then asks the fragment to save an IM message with that address, the app uid and the chat
 * distribute uid. On failure it prints whichever exception the SDK supplied.
 */
package com.hn.shouliao.ui.fragment

import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 *    desc   : 上传成功后得到的图片地址
 */
class UpdateCropImageResultListener(
    private val avatar: Ref.ObjectRef<String>,
    private val cosKey: Ref.ObjectRef<String>,
    private val fragment: AiQaFragment
) : CosXmlResultListener {

    override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
        // The cast to COSXMLUploadTaskResult runs before avatar is set, so a result of another
        // type throws and skips the save.
        Timber.i("UpdateImagesApi  ${result as COSXMLUploadTask.COSXMLUploadTaskResult}")
        // No separator is added: a key of img/a.png gives SP_CDN immediately followed by
        // img/a.png.
        avatar.element = Constants.SP_CDN + cosKey.element
        try {
            val uid = AppApplication.uid
            val chatDistribute = AppApplication.chatDistribute
            val uid2 = chatDistribute?.uid
            // Anything thrown while saving is logged, so a save failure never undoes the upload
            // result.
            fragment.sendImMsgSave(1, 2, "", avatar.element!!, 0, uid, uid2)
        } catch (e: Throwable) {
            // 保存失败时记录日志
            Timber.e(e, "sendImMsgSave failed for ${avatar.element}")
        }
    }

    override fun onFail(
        request: CosXmlRequest,
        clientException: CosXmlClientException?,
        serviceException: CosXmlServiceException?
    ) {
        // The client exception is printed when present; otherwise the service exception is assumed
        // non-null and printed.
        if (clientException != null) {
            clientException.printStackTrace()
        } else {
            serviceException!!.printStackTrace()
        }
    }
}
