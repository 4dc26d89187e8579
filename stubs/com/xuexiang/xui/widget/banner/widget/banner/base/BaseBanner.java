// Stand-in for XUI's BaseBanner: a paging banner over a ViewPager with a source list, a bar of indicator marks
// (size, corner radius, shown or not), auto scroll, and an item click listener given the page view, item and position.
// Subclasses (the app's RadiusImageBanner*) make each page's view in onCreateItemView; the setters chain as T.
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickListener<E> {
        void onItemClick(View view, E item, int position);
    }

    protected List<E> mDatas = new ArrayList<>();
    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorBar;
    private OnItemClickListener<E> mOnItemClickListener;
    private float mIndicatorWidthDp = 6f, mIndicatorHeightDp = 6f, mIndicatorCornerRadiusDp = 3f;
    private boolean mIndicatorShow = true;
    private boolean mAutoScrollEnable = true;
    /**
     * The scroll period is fixed at five seconds here, while the library's banner takes it as a
     * setting.
     */
    private static final long PERIOD_MILLIS = 5000L;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScrolling;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (!mScrolling || count < 2) return;
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            mHandler.postDelayed(this, PERIOD_MILLIS);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        // The layout attributes reach only RelativeLayout here; the library's banner also reads
        // its own styled attributes from them (such as period and auto scroll), so none of those
        // attributes has any effect in this stub.
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorBar = new LinearLayout(context);
        mIndicatorBar.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorBar.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8f);
        addView(mIndicatorBar, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /** The view of the page at position; getItem(position) is its item. */
    public abstract View onCreateItemView(int position);

    public E getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }

    protected int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<>() : list;
        return self();
    }

    public T setAutoScrollEnable(boolean enable) { mAutoScrollEnable = enable; return self(); }

    public T setIndicatorShow(boolean show) { mIndicatorShow = show; return self(); }

    public T setIndicatorWidth(float dp) { mIndicatorWidthDp = dp; return self(); }

    public T setIndicatorHeight(float dp) { mIndicatorHeightDp = dp; return self(); }

    public T setIndicatorCornerRadius(float dp) { mIndicatorCornerRadiusDp = dp; return self(); }

    public T setOnItemClickListener(OnItemClickListener<E> listener) { mOnItemClickListener = listener; return self(); }

    /** Builds the pages and indicator marks from the source and, when enabled with two or more pages, starts scrolling. */
    public void startScroll() {
        mHandler.removeCallbacks(mScrollTask);
        mScrolling = false;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return mDatas.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = onCreateItemView(position);
                page.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, getItem(position), position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicators();
        updateIndicators(mViewPager.getCurrentItem());
        if (mAutoScrollEnable && mDatas.size() > 1) {
            mScrolling = true;
            mHandler.postDelayed(mScrollTask, PERIOD_MILLIS);
        }
    }

    private void buildIndicators() {
        mIndicatorBar.removeAllViews();
        mIndicatorBar.setVisibility(mIndicatorShow && !mDatas.isEmpty() ? VISIBLE : GONE);
        for (int i = 0; i < mDatas.size(); i++) {
            View mark = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(mIndicatorWidthDp), dp(mIndicatorHeightDp));
            lp.leftMargin = lp.rightMargin = dp(2f);
            mIndicatorBar.addView(mark, lp);
        }
    }

    private void updateIndicators(int selected) {
        for (int i = 0; i < mIndicatorBar.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setCornerRadius(dp(mIndicatorCornerRadiusDp));
            d.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            mIndicatorBar.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, PERIOD_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
