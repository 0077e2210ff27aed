/*
 * Sends a poster image id to the mtop.etao.kaka.poster.search API and turns the JSON reply into a
 * KakaLibScanningModel. It also starts an asynchronous decode of image data, showing loading and
 * not-matched dialogs on the host activity. decodePoster sets the decoding flag, shows the loading
 * dialog and hands a PosterDecodeTask to a lazily built executor shared by every instance. While
 * the flag is set, further calls are refused; showNotMatchDialog clears it and swaps the loading
 * dialog for the not-matched dialog. The static helpers syncGetPostMessage, generatePostByte and
 * parsePosterApiResult form the request path and need no instance.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.TaoApiRequest;

import com.cyrarex.kakalib.api.KakaLibMTopParserHelper;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibPosterNotMatchDialogFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海报解码管理器
 */
public final class KakaLibPosterDecodeManager {
	public static final String POSTER_INFO_TAOBAO_API = "mtop.etao.kaka.poster.search";
	
	/**
	 * KakaLibPosterScanningResActivity sets this as its result in onCreate, so every finish of
	 * that activity returns 19.
	 */
	public static final int KAKALIB_ACTIVITY_RESULT_CODE = 19;
	/**
	 * Set by decodePoster and cleared in this class by showNotMatchDialog; while it is true,
	 * decodePoster returns false without starting a task.
	 */
	boolean decoding;
	boolean matched;
	
	private static AsyncTaskExecInterface taskExecutor;
	
	/**
	 * Builds the executor on first use and keeps it in a static field, so all managers share one
	 * executor.
	 */
	private static AsyncTaskExecInterface getTaskExecutor() {
		if(taskExecutor == null) {
			taskExecutor = (AsyncTaskExecInterface) new AsyncTaskExecManager().build();
		}
		return taskExecutor;
	}
	
	private void executeTask(DecodeTaskBase task) {
		if(task != null) {
			getTaskExecutor().execute(task);
		}
	}
	
	private KakaLibLoadingDialogFragment loadingDialog;
	
	/**
	 * Does nothing without an activity; the tag "loadding" must match the lookup in
	 * dismissLoadingDialog.
	 */
	private void showLoadingDialog() {
		if(activity != null) {
			loadingDialog = KakaLibLoadingDialogFragment.newInstance();
			loadingDialog.setKaCallback(new LoadingDialogCallback(this));
			loadingDialog.show(activity.getSupportFragmentManager(), "loadding");
		}
	}
	
	FragmentActivity activity;
	KakaLibPosterDecodeManager$KakaLibPosterCallback callback;
	
	public KakaLibPosterDecodeManager(FragmentActivity activity, KakaLibPosterDecodeManager$KakaLibPosterCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * When the field is null, the dialog is looked up by its "loadding" tag, which finds one shown
	 * earlier even if this field never held it. dismissAllowingStateLoss lets this run after the
	 * activity has saved its state.
	 */
	final void dismissLoadingDialog() {
		if(activity != null) {
			if(loadingDialog == null) {
				loadingDialog = (KakaLibLoadingDialogFragment) activity.getSupportFragmentManager()
						.findFragmentByTag("loadding");
			}
			
			if(loadingDialog != null) {
				loadingDialog.dismissAllowingStateLoss();
			}
		}
	}
	
	/**
	 * Clears decoding first so a new decodePoster call is accepted, then replaces the loading
	 * dialog with the not-matched dialog.
	 */
	final void showNotMatchDialog() {
		decoding = false;
		dismissLoadingDialog();
		if(activity != null) {
			KakaLibPosterNotMatchDialogFragment dialog = KakaLibPosterNotMatchDialogFragment.newInstance();
			dialog.setKaCallback(new NotMatchDialogCallback(this));
			dialog.show(activity.getSupportFragmentManager(), "PosterNotMath");
		}
	}
	
	/**
	 * File name the result activity reads from its files directory as the movie poster background
	 * and deletes after use.
	 */
	public static final String PosterBgName = "postBg.jpg";
	
	public static byte[] generatePostByte(TaoApiRequest taoApiRequest, String baseUrl) {
		String url = taoApiRequest.generalRequestUrl(baseUrl);
		url = url.substring(url.indexOf("?") + 1);
		byte postBytes[] = null;
		try {
			postBytes = url.getBytes("UTF-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		}
		return postBytes;
	}
	
	/**
	 * Returns null for a null or empty result, an unsuccessful response, a reply without "card",
	 * or any exception while reading, because the catch blocks discard a half-filled model.
	 * cardNo, content, imgId, title and each action's cycle, time, delay, x, y and action keys are
	 * required, since those get calls throw when a key is missing; pics and titColor are optional.
	 */
	public static KakaLibScanningModel parsePosterApiResult(ApiResult result) {
		KakaLibScanningModel m = null;
		if (result != null && result.bytedata != null && result.bytedata.length >= 1) {
			String apiResult = null;
			try {
				apiResult = new String(result.bytedata, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				KakaLibLog.Logd("cm_", "err: " + e.toString());
				return m;
			} catch (Exception e) {
				e.printStackTrace();
			}
			KakaLibLog.Logd("_p", "poster req resp str: " + apiResult);
			ApiResponse apiRsp = new ApiResponse().parseResult(apiResult);
			JSONObject rootObj;
			if(apiRsp.success && apiRsp.data != null) {
				boolean 	init_model_failed = true;
				try {
					JSONObject cardObj;
					if (!apiRsp.data.isNull("card")) {
						KakaLibLog.Logd("_p", "starting to parse poster scanning json");
						cardObj = apiRsp.data.getJSONObject("card");
						
						if(init_model_failed) {
							m = new KakaLibScanningModel();
							init_model_failed = false;
						}
						// With shouldUnzipFromJson false and json set, the result activity's
						// parseScanningModel skips its own parse and uses these fields.
						m.shouldUnzipFromJson = false;
						m.json = apiRsp.data.toString();
						m.cardNumber = cardObj.getInt("cardNo");

						// content holds a JSON document as a string, so it is parsed a second
						// time.
						rootObj = new JSONObject(cardObj.getString("content"));
						
						m.imgId = rootObj.getString("imgId");
						m.title = rootObj.getString("title");
						
						if (!rootObj.isNull("actionList")) {
							m.actionList = new ArrayList<KakaLibScanningActionModel>();
							
							JSONArray actionList  = rootObj.getJSONArray("actionList");
							for(short i = 0; i < actionList.length(); i++) {
								JSONObject actionObj;
								// Null array entries are skipped, so actionList can be shorter
								// than the JSON array.
								if(!actionList.isNull(i)) {
									actionObj = actionList.getJSONObject(i);
									KakaLibScanningActionModel action = new KakaLibScanningActionModel();
									action.cycle = actionObj.getInt("cycle");
									action.time = actionObj.getLong("time");
									action.delay = actionObj.getLong("delay");
									action.x = actionObj.getInt("x");
									action.y = actionObj.getInt("y");
									
									JSONArray picUriList;
									
									if (!actionObj.isNull("pics")) {
										picUriList = actionObj.getJSONArray("pics");
										
										action.picUriList = new ArrayList<String>();
										
										for(short j = 0; j < picUriList.length(); j++) {
											if(!picUriList.isNull(j)) {
												action.picUriList.add(picUriList.getString(j));
												KakaLibLog.Logd("_p", String.format("action pic uri: %1$s", picUriList.getString(j)));
											}
										}
									}
									
									// The action string is split at its first colon, so "web:abc"
									// gives type "web" and content "abc". Strings shorter than two
									// characters or without a colon leave both fields null.
									String actionStr = action.actionStr = actionObj.getString("action");
									if(actionStr != null && actionStr.length() > 1 && actionStr.indexOf(":") >= 0) {
										int colonIndex = actionStr.indexOf(":");
										action.actionType = actionStr.substring(0, colonIndex);
										action.actionContent = actionStr.substring(colonIndex + 1, actionStr.length());
										KakaLibLog.Logd("_p", String.format("actiont type: %1$s content: %2$s", action.actionType, action.actionContent));
									} else {
										action.actionContent = action.actionType = null;
									}
									if(!actionObj.isNull("titColor")) {
										action.titleColor = actionObj.getInt("titColor");
									}
									m.actionList.add(action);
								}
							}
						}
					}
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
					init_model_failed = true;
					m = null;
				} catch (Exception exception) {
					exception.printStackTrace();
					init_model_failed = true;
					m = null;
				}
				
				if(!init_model_failed){
					return m;
				}
			}
		}
		return m;
	}
	
	/**
	 * Returns null when the request body has one byte or fewer. Otherwise whatever syncConnect
	 * returns goes through parsePosterApiResult, so any of its null cases reaches the caller.
	 */
	public static KakaLibScanningModel syncGetPostMessage(Context c, String imgId) {
		KakaLibScanningModel m = null;
		
		// The image id is sent as the "content" data parameter of version 1.0 of the poster search
		// API.
		TaoApiRequest taoApiRequest = KakaLibMTopParserHelper.getCommonApiRequest(c, POSTER_INFO_TAOBAO_API, "1.0");
		taoApiRequest.addDataParam("content", imgId);
		ApiProperty property = new ApiProperty();
		byte[] posterReqParam = generatePostByte(
				taoApiRequest,
				"https://api.m.taobao.com/rest/api3.do?");
		if (posterReqParam != null && posterReqParam.length > 1) {
			// Parameters go in a form-encoded POST body instead of the URL query.
			property.setPost(true);
			property.setPostData(posterReqParam);
			HashMap<String, String> header = new HashMap<String, String>();
			header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			property.setConnectionHeader(header);
			KakaLibLog.Logd("_p", "sync req start...");
			ApiResult	poster_scan_r = ApiRequestMgr.getInstance().syncConnect("https://api.m.taobao.com/rest/api3.do", property);
			
			m = parsePosterApiResult(poster_scan_r);
		}
		return m;
	}
	
	/**
	 * Returns true when a new decode task was started, and false when one is still marked as
	 * running, in which case the data is ignored.
	 */
	public boolean decodePoster(byte[] analysisData, int imgWidth, int imgHeight) {
		if(!decoding) {
			decoding = true;
			matched = false;
			
			showLoadingDialog();
			
			DecodeTaskBase task = new PosterDecodeTask(this, analysisData, imgWidth, imgHeight);
			
			executeTask(task);
			return true;
		}
		return false;
	}
	
}
