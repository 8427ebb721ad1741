package com.obrotix.mobilecontrol.activity.index.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tools.baseframework.BaseFragment;

import java.util.List;

/**
 * Pages of the main screen, one fragment each, in list order. The pages load their data in
 * setUserVisibleHint, so the adapter keeps the behaviour that calls it.
 */
public class FragmentIndexAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public FragmentIndexAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
