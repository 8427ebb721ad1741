package com.tools.baseframework.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.OnFragmentChangeListener;

import java.util.ArrayList;
import java.util.List;

/** Shows the fragments added in initFragment as the pages of the activity's ViewPager. */
public class FragmentChangeUtil {
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final ViewPager viewPager;
    private final FragmentPagerAdapter adapter;
    private OnFragmentChangeListener listener;

    public FragmentChangeUtil(FragmentManager manager, ViewPager viewPager) {
        this.viewPager = viewPager;
        adapter = new FragmentPagerAdapter(manager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onChange(position, fragments.get(position));
                }
            }
        });
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
        adapter.notifyDataSetChanged();
    }

    public void show(int index) {
        viewPager.setCurrentItem(index, false);
    }

    public void setOnFragmentChangeListener(OnFragmentChangeListener listener) {
        this.listener = listener;
    }
}
