/*
 * Search screen built on H5Activity: the keyword box drives a course search service, and the
 * results are pushed into the first page's web view through JavaScript calls. A request starts
 * either from search(), which resets paging to start 0 and size 8, or from a SEARCH_BROADCAST
 * carrying the start and size for a further page. Both set the inherited flag and run a
 * BaseActivity$BaseAsyncTask. doInBackground calls the service off the UI thread, and
 * onPostExecute renders the outcome and clears flag, so only one request runs at a time.
 */
package com.taobao.tdvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.h5.H5Activity;
import com.taobao.tdvideo.model.CourseCenterProvider;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.widget.h5View.H5View;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.search_activity)
public class SearchActivity extends H5Activity implements View.OnClickListener {
	
	@ViewById(R.id.search_container)
	private RelativeLayout	searchContainer;

	@ViewById(R.id.search_btn)
	RelativeLayout			searchButton;

	@ViewById(R.id.search_keyword)
	EditText				keywordInput;

	@ViewById(R.id.search_clear)
	LinearLayout			clearButton;
	
	/**
	 * Kept after each search so that broadcast page requests reuse the last submitted keyword.
	 */
	private String			keyword	= "";
	
	public static final String SEARCH_BROADCAST = "search_broadcast";
	
	private String start = "0";
	private String size = "8";
	
	@Override
	protected void create(Bundle savedInstanceState) {
		super.create(savedInstanceState);
		searchContainer.setVisibility(View.VISIBLE);
		actionBar.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		keywordInput.addTextChangedListener(new SearchTextWatcher(this));
		keywordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		H5View h5View = viewPager.getH5View(0);
		if(h5View != null && h5View.getWebView() != null) {
			h5View.pullRefreshEnabled(false);
		}
	}

	final void search(){
		if (flag) {
			return;
		}
		// Trimmed, so a keyword of only spaces counts as empty and is rejected with a toast.
		keyword = keywordInput.getText().toString().trim();
		if ("".equals(keyword)) {
			Util.tipToask(getApplicationContext(), "搜索内容不能为空!");
			return;
		}
		flag = true;
		start = "0";
		size = "8";
		H5View h5View = viewPager.getH5View(0);
		if(h5View != null && h5View.getWebView() != null) {
			// Each call is guarded by typeof, so a page without clear or showSpin simply ignores
			// it.
			h5View.getWebView().loadUrl("javascript:if(typeof clear == 'function')clear()");
			h5View.getWebView().loadUrl("javascript:if(typeof showSpin == 'function')showSpin()");
		}
		// The page argument 0 is not read by doInBackground in this class.
		new BaseActivity$BaseAsyncTask(this, 0, this).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_btn) {
			search();
		} else if (v.getId() == R.id.search_clear) {
			keywordInput.setText("");
		}
	}

	@Override
	public void destroy() {
		
	}

	@Override
	protected void resume() {
	}
	
	@Receiver(actions = SearchActivity.SEARCH_BROADCAST)
	public void searchBroadcast(Intent intent) {
		if (intent != null) {
			if (flag) {
				return;
			}
			UtilLog.debugLog(getClass(),"search");
			flag = true;
			// getStringExtra returns null for a missing extra; start then reaches the service as
			// the text "null" and onSearch receives null.
			this.start = intent.getStringExtra("start");
			this.size = intent.getStringExtra("size");
			new BaseActivity$BaseAsyncTask(this, 0, this).execute();
		}
	}

	/**
	 * 不是UI线程
	 */
	@Override
	protected Object doInBackground(int page) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", keyword);
			params.put("start", "" + this.start);
			params.put("size", "" + this.size);
			// Service failures throw into the catch below and return null, which onPostExecute
			// shows as a search error.
			return CourseCenterProvider.callService(
					"taobao.elearning.wireless.pccourse.search", params, false);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * onPostExecute方法用于在执行完后台任务后更新UI,显示结果
	 */
	@Override
	protected void onPostExecute(int responseCode, Object result, Map header) {
		try {
			if (null != result) {
				JSONObject jj1 = new JSONObject(result.toString());
				// Neither response key present means no result set: an error_response shows an
				// error message, and anything else is treated as no more courses.
				if (jj1.isNull("elearning_wireless_course_search_response") && jj1.isNull("elearning_wireless_pccourse_search_response")) {
					if(!jj1.isNull("error_response")) {
						H5View h5View = viewPager.getH5View(0);
						if(h5View != null && h5View.getWebView() != null) {
							h5View.getWebView().loadUrl("javascript:if(typeof showInfo == 'function')showInfo(\"搜索出错,请重新尝试\")");
						}
					} else {
						H5View h5View = viewPager.getH5View(0);
						if(h5View != null && h5View.getWebView() != null) {
							h5View.getWebView().loadUrl("javascript:if(typeof showInfo == 'function')showInfo(\"没有更多课程了\")");
						}
						Util.hideInput(this);
					}
				} else {
					H5View h5View = viewPager.getH5View(0);
					if(h5View != null && h5View.getWebView() != null) {
						// start is passed as a number, so "16" becomes onSearch(json, 16); a
						// non-numeric start throws and lands in the catch, which shows the error
						// message.
						h5View.getWebView().loadUrl("javascript:if(typeof onSearch == 'function')onSearch("+jj1+", "+(start == null ? null : Long.valueOf(Long.parseLong(start.trim())))+")");
					}
					Util.hideInput(this);
				}
			} else {
				H5View h5View = viewPager.getH5View(0);
				if(h5View != null && h5View.getWebView() != null) {
					h5View.getWebView().loadUrl("javascript:if(typeof showInfo == 'function')showInfo(\"搜索出错,请重新尝试\")");
				}
			}
		} catch (Exception e) {
			H5View h5View = viewPager.getH5View(0);
			if(h5View != null && h5View.getWebView() != null) {
				h5View.getWebView().loadUrl("javascript:if(typeof showInfo == 'function')showInfo(\"搜索出错,请重新尝试\")");
			}
		}
		// Reached after every branch, including caught exceptions, so the next search or page
		// request is accepted.
		flag = false;
	}
	
	@Override
	protected void pause() {
		
	}

	@Override
	protected void stop() {
		
	}

}
