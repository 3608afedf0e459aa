/*
 * Keeps two parallel lists, fragments and tabTitles, that addFragments fills at the same index.
 * The FragmentPagerAdapter base then reads the page count, each page and each tab title by that
 * index.
 */
package com.quadevia.webpageanalyst;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of Result: each fragment added here is one tab, titled with the name it was added with.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> tabTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The lists stay aligned only because this is their sole adder. A position past the end throws
     * IndexOutOfBoundsException in getItem or getPageTitle.
     */
    public void addFragments(Fragment fragment, String title) {
        fragments.add(fragment);
        tabTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
