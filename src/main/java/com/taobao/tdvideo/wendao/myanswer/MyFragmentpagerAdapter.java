/*
 * Supplies fragments to a ViewPager straight from a list held by reference, with the page count
 * equal to the list size and zero when the list is null or empty.
 */
package com.taobao.tdvideo.wendao.myanswer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentpagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmetnmanager;
    private List<Fragment> listfragment;

    public MyFragmentpagerAdapter(FragmentManager fm, List<Fragment> listfragment) {
        super(fm);
        this.listfragment=listfragment;
    }


    //adapter里面是一个fragment,
    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be a valid index into the
        // list.
        return listfragment != null && listfragment.size() > 0 ? listfragment.get(position) : null;
    }

    @Override
    public int getCount() {
        return listfragment != null && listfragment.size() > 0 ? listfragment.size() : 0;
    }

}
