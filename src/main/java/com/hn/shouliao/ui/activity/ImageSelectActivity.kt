/*
 * Lets the user pick one image from the device and returns its file path to a listener. start
 * registers a one-time result callback on the caller's ActivityResultRegistry and launches this
 * screen. initData lists image paths from MediaStore into a three-column grid. A tap replaces the
 * shared selected list with that path, sets it as the result and finishes. The callback then
 * unregisters itself and calls onSelected with the list, or calls onCancel when nothing came back.
 */
package com.hn.shouliao.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.ui.adapter.ImageSelectAdapter
import java.io.File

/**
 * Picks one image from the device's media (MediaStore) and hands its file path to the listener.
 */
class ImageSelectActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_OUT_IMAGE_LIST = "imageList"

        /** The caller must be a ComponentActivity: the result comes back through its ActivityResultRegistry. */
        fun start(activity: Activity, listener: OnPhotoSelectListener?) {
            // Any other Activity makes this cast throw ClassCastException.
            val host = activity as ComponentActivity
            // lateinit lets the callback refer to its own launcher, which is only assigned once
            // register returns.
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The key is unique per call, so two pickers open at once do not share a callback. A
            // registration made this way has no lifecycle owner, so it stays until unregister is
            // called.
            launcher = host.activityResultRegistry.register("image_select_" + System.nanoTime(),
                ActivityResultContracts.StartActivityForResult()) { result ->
                launcher.unregister()
                val list = result.data?.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST)
                // Leaving with back gives RESULT_CANCELED and no data, so this goes to onCancel,
                // as does an OK result whose list is missing or empty.
                if (result.resultCode == Activity.RESULT_OK && !list.isNullOrEmpty()) {
                    listener?.onSelected(list)
                } else {
                    listener?.onCancel()
                }
            }
            launcher.launch(Intent(activity, ImageSelectActivity::class.java))
        }
    }

    interface OnPhotoSelectListener {
        fun onSelected(data: List<String>)
        /**
         * Has an empty default body, so callers may implement only onSelected.
         */
        fun onCancel() {}
    }

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_image_select_list) }
    private val emptyView: TextView? by lazy { findViewById(R.id.tv_image_select_empty) }
    /**
     * The same list instance goes to ImageSelectAdapter and into the result Intent. It holds at
     * most one path because each tap clears it first.
     */
    private val selected = ArrayList<String>()
    private var adapter: ImageSelectAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.image_select_activity
    }

    override fun initView() {
        setTitle(getString(R.string.image_select_title))
        adapter = ImageSelectAdapter(this, selected)
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                // Returns without a result when the adapter gives no item for the position.
                val path = adapter?.getItem(position) ?: return
                selected.clear()
                selected.add(path)
                adapter?.notifyDataSetChanged()
                setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selected))
                finish()
            }
        })
        // Three columns.
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        val images = ArrayList<String?>()
        // Newest first; only entries whose file is still there.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA), null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            val column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // Rows with a null path, or whose file no longer exists, are skipped, so only readable
            // files reach the grid.
            while (cursor.moveToNext()) {
                val path = cursor.getString(column)
                if (path != null && File(path).isFile) {
                    images.add(path)
                }
            }
        }
        adapter?.setData(images)
        // The empty text shows only when the query found no images or returned no cursor.
        emptyView?.visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
    }
}
