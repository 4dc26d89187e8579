package com.hn.shouliao.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Centre-crops an image to the given aspect ratio, shows the result, and on confirm writes it as a
 * JPEG into the app's pictures folder and hands back its file Uri and name.
 */
class ImageCropActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_SOURCE_PATH = "sourcePath"
        private const val INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX"
        private const val INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY"
        private const val INTENT_KEY_OUT_FILE_URI = "fileUri"
        private const val INTENT_KEY_OUT_FILE_NAME = "fileName"
        private const val INTENT_KEY_OUT_ERROR = "error"

        /** The caller must be a ComponentActivity: the result comes back through its ActivityResultRegistry. */
        fun start(activity: Activity, file: File, cropRatioX: Int, cropRatioY: Int, listener: OnCropListener?) {
            val host = activity as ComponentActivity
            lateinit var launcher: ActivityResultLauncher<Intent>
            launcher = host.activityResultRegistry.register("image_crop_" + System.nanoTime(),
                ActivityResultContracts.StartActivityForResult()) { result ->
                launcher.unregister()
                val data = result.data
                val uri = data?.getParcelableExtra<Uri>(INTENT_KEY_OUT_FILE_URI)
                val error = data?.getStringExtra(INTENT_KEY_OUT_ERROR)
                when {
                    result.resultCode == Activity.RESULT_OK && uri != null ->
                        listener?.onSucceed(uri, data.getStringExtra(INTENT_KEY_OUT_FILE_NAME) ?: "")
                    error != null -> listener?.onError(error)
                    else -> listener?.onCancel()
                }
            }
            launcher.launch(Intent(activity, ImageCropActivity::class.java)
                .putExtra(INTENT_KEY_IN_SOURCE_PATH, file.path)
                .putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX)
                .putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY))
        }
    }

    interface OnCropListener {
        fun onSucceed(fileUri: Uri, fileName: String)
        fun onError(details: String)
        fun onCancel() {}
    }

    private val previewView: ImageView? by lazy { findViewById(R.id.iv_image_crop_preview) }
    private var cropped: Bitmap? = null

    override fun getLayoutId(): Int {
        return R.layout.image_crop_activity
    }

    override fun initView() {
        setTitle(getString(R.string.image_crop_title))
        findViewById<android.view.View>(R.id.btn_image_crop_cancel)?.setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.btn_image_crop_ok)?.setOnClickListener { saveAndFinish() }
    }

    override fun initData() {
        val path = intent.getStringExtra(INTENT_KEY_IN_SOURCE_PATH) ?: ""
        val ratioX = intent.getIntExtra(INTENT_KEY_IN_CROP_RATIO_X, 1).coerceAtLeast(1)
        val ratioY = intent.getIntExtra(INTENT_KEY_IN_CROP_RATIO_Y, 1).coerceAtLeast(1)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) {
            sample *= 2
        }
        val source = if (bounds.outWidth > 0) BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) else null
        if (source == null) {
            failAndFinish(getString(R.string.image_crop_error_read) + path)
            return
        }
        var width = source.width
        var height = width * ratioY / ratioX
        if (height > source.height) {
            height = source.height
            width = (height * ratioX / ratioY).coerceAtMost(source.width)
        }
        cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2,
            width.coerceAtLeast(1), height.coerceAtLeast(1))
        previewView?.setImageBitmap(cropped)
    }

    private fun saveAndFinish() {
        val bitmap = cropped ?: return failAndFinish(getString(R.string.image_crop_error_save))
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir
        val file = File(dir, "crop_" + System.currentTimeMillis() + ".jpg")
        try {
            dir.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            failAndFinish(getString(R.string.image_crop_error_save) + e.message)
            return
        }
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(file))
            .putExtra(INTENT_KEY_OUT_FILE_NAME, file.name))
        finish()
    }

    private fun failAndFinish(details: String) {
        setResult(Activity.RESULT_CANCELED, Intent().putExtra(INTENT_KEY_OUT_ERROR, details))
        finish()
    }
}
