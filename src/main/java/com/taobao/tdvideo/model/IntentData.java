/*
 * Parses a launch string into tab settings. The constructor keeps the raw string. When the string
 * contains the top or bottom tab marker, parseTabs reads the JSON object embedded in it into a
 * list of TabData, a display style and a selected index. The getters expose that parsed state,
 * while isTopTab and isBottomTab check the raw string again. The static helpers test whether a
 * URL's host equals the simple class name of H5Activity or NewsActivity.
 */
package com.taobao.tdvideo.model;

import android.net.Uri;

import com.taobao.tdvideo.activity.NewsActivity;
import com.taobao.tdvideo.h5.H5Activity;
import com.taobao.tdvideo.util.UtilLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentData implements Serializable {
	
	private String data;
	
	public static final int TAB_STYLE_ICON = 1;
	public static final int TAB_STYLE_UNDERLINE = 2;
	public static final int TAB_STYLE_SEGMENTED = 3;

	private ArrayList<TabData> tagDatas = new ArrayList<TabData>();
	/**
	 * Stays TAB_STYLE_ICON when the JSON has no style, or a style other than underline or
	 * segmented.
	 */
	private int tabStyle = TAB_STYLE_ICON;
	private String baseUrl;
	public boolean needAlertBack = false;
	private int selected = 1;
	/**
	 * 
	 * @param baseUrl
	 * @param str
	 */
	public IntentData(String baseUrl,String str) {
		data = str;
		this.baseUrl = baseUrl;
		
		// The top marker is checked first, and either marker is enough to parse. Without one the
		// tab list stays empty and the defaults apply.
		int index = str.indexOf(TOP_TAB_SCHEMA);
		if(index == -1){
			index = str.indexOf(BOTTOM_TAB_SCHEMA);
		}
		if (index != -1) {
			parseTabs(str);
		}
	}
	
	/**
	 * 根据url 判断是否为H5Activity页面地址
	 * @param url
	 * @return
	 */
	public static boolean isH5ActivityUrl(String url){
		Uri uri = Uri.parse(url);
		if ( H5Activity.class.getSimpleName().equals(uri.getHost())){
			return true;
		}
		return false;
	}
	
	public static boolean isNewsActivityUrl(String url){
		Uri uri = Uri.parse(url);
		if ( NewsActivity.class.getSimpleName().equals(uri.getHost())){
			return true;
		}
		return false;
	}

	/**
	 * 解析链接中的tab配置
	 */
	private void parseTabs(String str) {
		// Takes everything from the first "{" through the last "}". A string without such a pair
		// has no tabs to read.
		int start = str.indexOf("{");
		int end = str.lastIndexOf("}");
		if (start == -1 || end < start) {
			return;
		}
		String jsonStr = str.substring(start, end + 1);
		JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            // A missing or non-array tabs key throws here and skips style and selected. If a later
            // tab entry fails, the tabs added before it are kept.
            JSONArray tabs = json.getJSONArray("tabs");
            for (int i = 0; i < tabs.length(); i++) {
				tagDatas.add(new TabData(tabs.getJSONObject(i), i, baseUrl));
			}
			if (!json.isNull("style")) {
				String style = json.getString("style");
				if (style.equals("underline")) {
					tabStyle = TAB_STYLE_UNDERLINE;
				} else if (style.equals("segmented")) {
					tabStyle = TAB_STYLE_SEGMENTED;
				}
			}
			if(!json.isNull("selected")){
				// A selected value that is present but not a number falls back to 1.
				selected = json.optInt("selected", 1);
			}
        } catch (JSONException e) {
            UtilLog.debugLog(this.getClass(), "JSONException "
                    + e.getMessage());
        }
	}

	public int getSelected() {
		return selected;
	}

	public int getTabSyte() {
		return tabStyle;
	}

	/**
	 * 获取tab数据
	 * @return
	 */
	public ArrayList<TabData> getTagDatas() {
		return tagDatas;
	}

	/**
	 * 底Tab 跳转scheme
	 */
	public static final String BOTTOM_TAB_SCHEMA = "bottomtab=";
	/**
	 * 顶Tab 跳转scheme
	 */
	public static final String TOP_TAB_SCHEMA = "toptab=";
	/**
	 * 标题 跳转scheme
	 */
	public static final String TITLE_SCHEMA = "title=";
	/**
	 * 弹层 跳转schema
	 */
	public static final String ACTIVITY_SCHEMA="activity";


	/**
	 * 是否底部tab链接
	 * @return
	 */
	public boolean isBottomTab() {
		return data.indexOf(BOTTOM_TAB_SCHEMA) != -1;
	}

	/**
	 * 是否顶部tab链接
	 * @return
	 */
	public boolean isTopTab() {
		return data.indexOf(TOP_TAB_SCHEMA) != -1;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
