/*
 * Serves a fixed list of fragments to a ViewPager. A null or empty list gives a count of 0, and in
 * that case getItem returns null. Otherwise position indexes the list directly.
 */
package com.taobao.tdvideo.wendao.myquestion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentpagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> listfragment;
  private FragmentManager fragmetnmanager;

  public MyFragmentpagerAdapter(FragmentManager fm, List<Fragment> list) {
    super(fm);
    listfragment = list;
  }

  @Override
  public Fragment getItem(int position) {
    return listfragment != null && listfragment.size() > 0 ? listfragment.get(position) : null;
  }

  @Override
  public int getCount() {
    return listfragment != null && listfragment.size() > 0 ? listfragment.size() : 0;
  }
}
