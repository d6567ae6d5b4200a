/*
 * Serves a fixed list of fragments to a ViewPager by index, so page order and count follow the
 * list. FragmentPagerAdapter keeps instantiated fragments in the manager, so getItem is asked only
 * for pages not yet created.
 */
package com.galsatix.jctc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面 ViewPager 的 Fragment 适配器，页面顺序即列表顺序。
 */
public class FmtPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public FmtPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
