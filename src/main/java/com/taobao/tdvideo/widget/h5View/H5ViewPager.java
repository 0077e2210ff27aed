/*
 * Pages H5View instances that are built from a list of TabData and keyed by page index in a map
 * that H5PagerAdapter presents. init builds every page when there are at most four tabs, but only
 * the starting page when there are more, and loads the first page eagerly only when the pager
 * starts on it. Tab clicks arrive through tagClick: a page whose URL ends in ".json" opens an
 * activity and schedules a DelayedTagClick, while any other page is switched to. Swiping stops
 * while canSlide is false, and interception also stops while the current page's refresh view
 * reports isUnEnalbeRect.
 */
package com.taobao.tdvideo.widget.h5View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.taobao.mobile.common.UriUtils;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.activity.CourseCenterActivity;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.model.IntentData;
import com.taobao.tdvideo.model.TabData;
import com.taobao.tdvideo.util.UtilUrl;
import com.taobao.tdvideo.widget.tabbar.BottomTabItem.OnTagClickListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

@SuppressLint("UseSparseArrays")
public class H5ViewPager extends ViewPager implements OnTagClickListener {

	/**
	 * Keyed by 0-based page index; in multi-page mode it may hold only some indices.
	 */
	Map<Integer, H5View> h5Views = new HashMap<Integer, H5View>();
	int previousPosition = 0;
	ArrayList tabs;
	private boolean canSlide = true;
	/**
	 * Set when there are more than four tabs.
	 */
	boolean multiPage=false;
	private H5PagerAdapter pagerAdapter;
	LayoutInflater inflater;


	public H5ViewPager(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public H5ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);

	}
	public H5View getCurrentH5View() {
		H5View h5 = null;
		try {
			h5 = getH5View(getCurrentItem());
		} catch (Exception e) {
		}
		return h5;
	}

	/**
	 * Returns null for a missing index, because the failed isAlive call on null is caught, and
	 * also for a recycled page.
	 */
	public H5View getH5View(int pageId) {
		H5View h5ViewGroup;
		try {
			h5ViewGroup = h5Views.get(pageId);
			if(h5ViewGroup.isAlive()){
				return h5ViewGroup;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * For ".../list.php?cat=3&spm=x" this gives "list_cat_3"; parameters are joined in the map's
	 * iteration order. If spm was the only parameter the result keeps a trailing underscore, as in
	 * "list_". Any failure returns "".
	 */
	public String getPageIdentifierUrl(int pageId){
		String id="";
		try{
			String url=((TabData)tabs.get(pageId)).getUrl();
			String lastPather=UtilUrl.getLastPathSegment(url);
			id=lastPather.substring(0,lastPather.indexOf("."));
			Map<String, String> paramMap = UriUtils.getQueryParameter(Uri.parse(url));
			if(paramMap!=null&&paramMap.size()>0){
				id+="_";
				paramMap.remove("spm");
				Set<Map.Entry<String, String>> paramSet = paramMap.entrySet();
				 int count=0;
				 for (Map.Entry<String, String> param : paramSet) {
					 id+=param.getKey()+"_"+param.getValue() ;
					 if(count<(paramSet.size()-1)){
						 id+="_";
					 }
					 count++;
				}
			}
		}catch (Exception e) {
			id="";
		}
		return id;
	}

	public H5View getPreH5View() {
		H5View h5 = null;
		try {
			h5 = getH5View(previousPosition);
		} catch (Exception e) {
		}
		return h5;
	}

	public int getPreviousPosition() {
		return previousPosition;
	}
	/**
	 * screenPos is 1-based; the first tab's page is loaded eagerly only when screenPos is 1 or
	 * less, using loadUrlInBackgroud when that tab does not need the loading display.
	 */
	public void init(ArrayList tabData,boolean isMain,int screenPos) {
		this.tabs = tabData;
		if(this.tabs.size()>4){
			multiPage=true;
		}
		if(!multiPage){
			int pos=0;
			for (Object object : tabData) {
				H5View h5view = (H5View) inflater.inflate(R.layout.h5_view,null);
				h5view.init(((TabData)object).getUrl(),((TabData)object).isLoadCache());
				if(pos==0&&isMain){
					h5view.setMainView(true);
				}
				h5Views.put(pos, h5view);
				pos++;
			}
			if(screenPos<=1){
				if(((TabData)tabData.get(0)).isNeedLoading()){
					h5Views.get(0).loadUrl();
				}else{
					h5Views.get(0).loadUrlInBackgroud();
				}
			}
			pagerAdapter = new H5PagerAdapter(this);
			setAdapter(pagerAdapter);
			setCurrentItem(screenPos-1, true);
		}else{
			// Only the requested page is built; an out-of-range screenPos falls back to page 1.
			if(screenPos>=1&&screenPos<=tabData.size()){
				H5View h5view = (H5View) inflater.inflate(R.layout.h5_view,null);
				h5view.init(((TabData)tabData.get(screenPos-1)).getUrl(),((TabData)tabData.get(screenPos-1)).isLoadCache());
				h5Views.put(screenPos-1, h5view);
			}else{
				screenPos=1;
				H5View h5view = (H5View) inflater.inflate(R.layout.h5_view,null);
				h5view.init(((TabData)tabData.get(0)).getUrl(),((TabData)tabData.get(0)).isLoadCache());
				h5Views.put(0, h5view);
			}
			if(screenPos<=1){
				if(((TabData)tabData.get(0)).isNeedLoading()){
					h5Views.get(0).loadUrl();
				}else{
					h5Views.get(0).loadUrlInBackgroud();
				}
			}
			pagerAdapter = new H5PagerAdapter(this);
			setAdapter(pagerAdapter);
			setCurrentItem(screenPos-1, true);
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canSlide) {
			H5View h5 = getCurrentH5View();
			// Declining to intercept lets the page itself handle the touch.
			if (h5 != null&&h5.getmPullWebView()!=null&&h5.getmPullWebView().isUnEnalbeRect()) {
				return false;
			}
			try {
				// An exception from the base handling is swallowed and the event is reported as
				// not intercepted.
				return super.onInterceptTouchEvent(ev);
			} catch (Exception e) {
			}
		}
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canSlide) {
			try {
				return super.onTouchEvent(ev);
			} catch (Exception e) {
			}
		}
		return false;
	}
	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}

	public void setPreviousPosition(int previousPosition) {
		this.previousPosition = previousPosition;
	}
	@Override
	public void tagClick(String name, int position) {
		H5View h5view = getH5View(position);
		if (h5view != null
				&& h5view.isNeedIntent()) {
			// Loads the bundled ccenter.json asset and starts CourseCenterActivity for a result;
			// the fade transition is used when the pager is on its first page and the scroll
			// transition otherwise.
			if(h5view.getUrl().endsWith("ccenter.json")){
				String json;
				try {
					InputStream in = TDvideoApplication.getApplication().getResources().getAssets().open("ccenter.json");
					try {
						json = IOUtils.toString(in, "utf-8");
					} finally {
						IOUtils.closeQuietly(in);
					}
					IntentData intentData = new IntentData("http://courses.example/go/rgn/app/", json);
					Bundle bundle = new Bundle();
					intentData.setSelected(CourseCenterActivity.getPosition());
					bundle.putSerializable("intentData", intentData);
					Intent intent = new Intent (TDvideoApplication.currentActivity,
							CourseCenterActivity.class);
					intent.putExtras(bundle);
					TDvideoApplication.currentActivity.startActivityForResult(intent,0);
					if(getCurrentItem()==0){
						TDvideoApplication.currentActivity.overridePendingTransition(R.anim.coursecenter_alpha_in, R.anim.coursecenter_alpha_out);
					}else{
						TDvideoApplication.currentActivity.overridePendingTransition(R.anim.coursecenter_scroll_in, R.anim.coursecenter_scroll_out);
					}
				} catch (Exception e) {
					// A failure only logs, so the DelayedTagClick below is still scheduled.
					Log.e("H5ViewPager", "failed to open course center", e);
				}


			}
			postDelayed(new DelayedTagClick(this, position), 500);
		} else {
			// An intent page is hidden, so leaving it jumps straight to the target page without
			// animation.
			previousPosition = getCurrentItem();
			H5View preH5view = getH5View(previousPosition);
			if (preH5view != null && preH5view.isNeedIntent()) {
				setCurrentItem(position, false);
			} else {
				setCurrentItem(position, true);
			}
		}
	
	}

}
