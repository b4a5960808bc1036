/*
 * Pages through a given list of fragments and titles each page with the string at the same index
 * in the tag list.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private final ArrayList<String> tags;


    /**
     * fragments and tags are matched by index, so tags needs at least as many entries as
     * fragments. Both lists are stored as given.
     */
    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> tags) {
        super(fm);
        this.fragments = fragments;
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tags.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list only.
        return this.fragments.size();
    }
}
