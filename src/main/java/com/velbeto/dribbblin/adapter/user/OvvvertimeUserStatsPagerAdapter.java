package com.velbeto.dribbblin.adapter.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velbeto.dribbblin.fragment.user.OvvvertimeUserRecentActivityFragment;
import com.velbeto.dribbblin.fragment.user.OvvvertimeUserShotsFragment;
import com.velbeto.dribbblin.fragment.user.OvvvertimeUserStatsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * OvvvertimeUserStatsPagerAdapter
 * Responsible for adding Fragments to the view pager
 */
public class OvvvertimeUserStatsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;

    /**
     * Constructor
     * @param fm
     */
    public OvvvertimeUserStatsPagerAdapter(FragmentManager fm) {
        // Fragments are created once here and held for the adapter's lifetime; getItem hands back
        // these same instances.
        super(fm);
        fragments = new ArrayList<Fragment>();

        /**
         * Pager view consists of 3 fragments:
         * 1. StatsFragment
         * 2. ShotsFragment
         * 3. RecentActivity Fragment
         */
        OvvvertimeUserStatsFragment userStats = new OvvvertimeUserStatsFragment();
        // List order sets the page order and must match the titles in getPageTitle: 0 Stats, 1
        // Shots, 2 Recent Activity.
        fragments.add(userStats);

        OvvvertimeUserShotsFragment userShots = new OvvvertimeUserShotsFragment();
        fragments.add(userShots);

        OvvvertimeUserRecentActivityFragment userRecentActivity = new OvvvertimeUserRecentActivityFragment();
        fragments.add(userRecentActivity);

    }

    /**
     * getCount()
     * Return the number of items in the viewpager
     * @return
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * getItem()
     * Figure out which fragment should be shown
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * getPageTitle
     * Return the title for each tab view on the swipe navigation
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 1 or 2, including out of range ones, is titled "Stats".
        String title = "Stats";
        if(position == 1){
            title = "Shots";
        }else if(position == 2){
            title = "Recent Activity";
        }
        return title;
    }

}
