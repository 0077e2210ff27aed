/*
 * Pager adapter that serves a caller-supplied list of fragments by position; a null or empty list
 * yields zero pages.
 */
package com.taobao.tdvideo.main.user.wenda;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentpagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmetnmanager;

    private List<Fragment> listfragment;

    public MyFragmentpagerAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm);
        listfragment = list;
    }


    @Override
    public Fragment getItem(int position) {

        // Returns null for a null or empty list, though getCount then reports zero pages.
        return (listfragment!=null&&listfragment.size()>0) ?listfragment.get(position):null;
    }

    @Override
    public int getCount() {
        return (listfragment!=null&&listfragment.size()>0) ? listfragment.size():0 ;
    }
}
