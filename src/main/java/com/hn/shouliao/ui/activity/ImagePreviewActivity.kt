/*
 * Shows a list of image URLs as swipeable full pages with an "n/total" label, opening on a chosen
 * image. start packs the list and index into the Intent. initData feeds the list to an
 * ImagePreviewAdapter and wraps it in a RecyclerPagerAdapter, so each page is one of that
 * adapter's view holders. It then jumps to the clamped index. onPageSelected refreshes the label
 * both for that first page and for each later swipe.
 */
package com.hn.shouliao.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.ui.adapter.ImagePreviewAdapter
import com.hn.shouliao.ui.adapter.RecyclerPagerAdapter

/**
 * Pages through image URLs (ImagePreviewAdapter in a ViewPager), opening at the given index, with
 * a "n/total" label.
 */
class ImagePreviewActivity : AppActivity(), ViewPager.OnPageChangeListener {

    companion object {
        private const val INTENT_KEY_IN_IMAGE_LIST = "imageList"
        private const val INTENT_KEY_IN_IMAGE_INDEX = "imageIndex"

        fun start(context: Context, urls: ArrayList<String?>?, index: Int) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            // A null list is sent as an empty one, so initData always finds a list and the clamped
            // index falls back to 0.
            intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, urls ?: ArrayList())
            intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index)
            // A context that is not an Activity, such as a service or the application, has no task
            // to start into, so the new task flag is needed there.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_image_preview_pager) }
    private val indicatorView: TextView? by lazy { findViewById(R.id.tv_image_preview_indicator) }
    private var adapter: ImagePreviewAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.image_preview_activity
    }

    override fun initView() {
        // The adapter exists before initData, which fills it and hands it to the pager.
        adapter = ImagePreviewAdapter(this)
        viewPager?.addOnPageChangeListener(this)
    }

    override fun initData() {
        // The extra is copied into a new list before it goes to the adapter.
        val urls: ArrayList<String?> = ArrayList(intent.getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST) ?: ArrayList())
        adapter?.setData(urls)
        viewPager?.adapter = RecyclerPagerAdapter(adapter)
        // The index is kept inside the list.
        val index = intent.getIntExtra(INTENT_KEY_IN_IMAGE_INDEX, 0).coerceIn(0, maxOf(urls.size - 1, 0))
        // Example of the clamp above: index 7 with 3 URLs opens page 2, and any index with an
        // empty list opens page 0.
        viewPager?.currentItem = index
        // Called directly so the label is filled for the opening page and not only after a swipe.
        onPageSelected(index)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        val count = adapter?.itemCount ?: 0
        // With 5 images at position 2 the label reads "3/5". With one image or none it is blank.
        indicatorView?.text = if (count > 1) "${position + 1}/$count" else ""
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(this)
    }
}
