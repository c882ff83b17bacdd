/*
 * Supplies the fishing-index day pages to a ViewPager from the fragment list it holds, and only
 * the page in view is resumed. Replacing the list notifies the pager. release empties the list
 * without notifying the pager.
 */
package com.zalrevio.module.member.fish.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalrevio.homepage.BaseTabNavigationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The day pages of the fishing index pager. New pages replace all old ones.
 */
public class FishIndexDailyAdapter extends FragmentStatePagerAdapter {

    private List<BaseTabNavigationFragment> fragments;

    public FishIndexDailyAdapter(FragmentManager fragmentManager, List<BaseTabNavigationFragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list becomes an empty one, so getCount and getItem never meet null.
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
    }

    /**
     * The list is kept by reference; the pager rebuilds every page.
     */
    public void setFragments(List<BaseTabNavigationFragment> fragments) {
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
        notifyDataSetChanged();
    }

    public void release() {
        fragments = new ArrayList<>();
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

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Answering POSITION_NONE for every page makes the pager drop and re-create all pages on
        // each change instead of keeping old fragments.
        return POSITION_NONE;
    }
}
