package com.taobao.tdvideo.model;

import java.io.Serializable;

public class BaseData implements Serializable {
	/**
	 * 比如icon和segmented的显示, 是有style控制 : icon:改为图标显示, segmented:改为swift风格显示
	 */
	public static final String STYLE = "style";

	public static final String TABS = "tabs";

	public static final String TAB_STYLE_ICON = "icon";

	public static final String TAB_STYLE_SEGMENTED = "segmented";
	
	public static final String TAB_STYLE_UNDERLINE = "underline";

	/**
	 * <pre>
	 * 数据格式:
	 * {
	  "toptab": {
	    "style": "underline",
	    "tabs": [
	      {
	        "title": "请选择课程",
	        "loadCache": false,
	        "url": "//touch/android/sample/course/list_test.html"
	      }
	    ]
	  },
	  "right": {
	    "title": "我的",
	    "url": "//touch/android/sample/my.html"
	  }
	}
	 * </pre>
	 */

	/**
	 * 顶部tab栏
	 */
	public final String TOP_TAB = "toptab";

	/**
	 * 
	 * <pre>
	 *{
		  "bottomtab": {
		    "bar": [
		      {
		        "title": "精品",
		        "url": "//touch/android/sample/lession.html",
		        "loadCache": "false"
		      }
		    ]
		  }
		}
	 * </pre>
	 */
	public final String BOTTOM_TAB = "bottomtab";

	/**
	 * <pre>右侧Nav, 比如点击后出现"我的"页面.
	 * 
	 * {
	 * "right": {
	    "title": "我的",
	    "url": "//touch/android/sample/my.html"
	  }
	  }
	 * </pre>
	 */
	public final String RIGHT = "right";

	/**
	 * <pre>左侧Nav
	 * 
	 * {
	 * "left": {
	      "title": "课程列表",
	      "url": "//touch/android/sample/header-left.html"
	    }
	    }
	
	 * </pre>
	 */
	public final String LEFT = "left";
	/**
	 * 
	 * <pre>标题. 可以是html格式.
	 * 
	 * {"title": "<div style='font-weight:bold;'>游戏</div>"}
	 * </pre>
	 */
	public final String TITLE = "title";

	/**
	 * 中间显示内容.
	 */
	public final String CENTER = "center";

	/**
	 * 是否先显示本地缓存.
	 * <p>
	 * 是否需要load缓存
	 */
	public final String LOAD_CACHE = "loadCache";

	/**
	 * 载入新页面时提示是否显示loading
	 */
	public final String NEED_LOADING = "needLoading";

	/**
	 * 载入新页面url,不管是点击状态还是load状态
	 */
	public final String URL = "url";

	/**
	 * tab栏时底部图标栏的标准.
	 * <p>
	 * 底部按钮信息
	 */
	public final String BAR = "bar";

	public final String ICON = "icon"; // 高亮按钮

	public final String DEACTIVE_ICON = "deactive_icon"; // 点击后的按钮图片


}
