/*
 * Supplies five pager pages, each a new ReportsTypeListFragment whose "Index" argument is its page
 * position, with titles running from "OBJECT 1" to "OBJECT 5".
 */
package com.talvania.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvania.fragments.ReportsTypeListFragment;

public class ReportsViewPagerAdapter extends FragmentStatePagerAdapter {

    public ReportsViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ReportsTypeListFragment();
        Bundle args = new Bundle();
        // Passed as a fragment argument so the value survives when FragmentStatePagerAdapter saves
        // and restores the fragment.
        args.putInt("Index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based, so position 0 is titled "OBJECT 1".
        return "OBJECT " + (position + 1);
    }


    @Override
    public int getCount() {
        return 5;

    }

}
