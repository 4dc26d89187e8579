// Stand-in for the app template's FragmentPagerAdapter (com.hjq.base): a ViewPager adapter over a
// list of fragments added with addFragment; the pager keeps every page once made (the app's pages look their
// views up once and load their data when first shown); only the shown page is resumed.
package com.hjq.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        ((ViewPager) container).setOffscreenPageLimit(getCount());
    }

    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /** Position of the first fragment of this class, or -1. */
    public int getFragmentIndex(Class<?> clazz) {
        if (clazz != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (clazz == mFragments.get(i).getClass()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
