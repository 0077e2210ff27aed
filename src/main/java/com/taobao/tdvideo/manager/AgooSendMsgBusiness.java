/*
 * Builds a push message addressed to this device's own registration id and sends it through the
 * push SDK's asynchronous mtop call. doSendMsg fetches the id, fills the request parameters and a
 * JSON notification, then passes a MsgSendCallback that receives the outcome. The notification's
 * title and ticker carry the current time of day as six digits; formatTimeOfDay and
 * currentTimeSeconds exist to produce that stamp.
 */
package com.taobao.tdvideo.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.tdvideo.util.UtilLog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.android.agoo.client.MtopProxyRequest;
import org.json.JSONObject;

@SuppressLint ("SimpleDateFormat")
public class AgooSendMsgBusiness {


	static String lastSendTime = null;

	
	// Whole seconds since the epoch; callers multiply by 1000 again, so the milliseconds part is
	// dropped before formatting.
	private static long currentTimeSeconds() {
		long currentTimeSeconds = System.currentTimeMillis() / 1000;
		return currentTimeSeconds;
	}
	 
	@SuppressLint ("SimpleDateFormat")
	 private static String formatTimeOfDay(long timeInMillis) {
	     String time;
	     SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH");
	     SimpleDateFormat dateFormat4 = new SimpleDateFormat("mm");
	     SimpleDateFormat dateFormat5 = new SimpleDateFormat("ss");
	     Date date2 = new Date(timeInMillis);
	     time = dateFormat3.format(date2)+dateFormat4.format(date2)+dateFormat5.format(date2);
	     System.out.println("定点时间是：" + time+"dfd"+timeInMillis);
	     return time; 
	 }
	
	//发送消息
	public static void doSendMsg(Context context){
		
		
		// The same registration id is used as both the target and the device token, so the message
		// goes back to the device that sends it.
		String tab = TaobaoRegister.getRegistrationId(context);
	
		UtilLog.debugLog(AgooSendMsgBusiness.class, "RegistrationId: " + tab);
		
		MtopProxyRequest mtopRequest = new MtopProxyRequest();
		
		mtopRequest.setApi("mtop.push.msg.sendMessage");
		
		mtopRequest.setV("4.0");
		
		mtopRequest.putParams("target", tab);
		
		mtopRequest.putParams("target_app_key", "YOUR_APP_KEY");
				
		mtopRequest.putParams("tb_app_device_token", tab);
		
		mtopRequest.putParams("message_type_name", "common-push");
		
		mtopRequest.putParams("sync", "true");

		mtopRequest.putParams("enable_push", "true");
		
		Map<String, String> notiParams = new HashMap<String, String>();
		
		
		notiParams.put("title", "sendTime"+formatTimeOfDay(currentTimeSeconds()*1000));

		notiParams.put("ticker", "sendTime"+formatTimeOfDay(currentTimeSeconds()*1000));
	
		notiParams.put("text", "进入消息队列");
		notiParams.put("sound", "1");
		notiParams.put("notify", "1");
		notiParams.put("url", "http://m.taobao.com/i138018430834");
	    // The notification map is serialized to one JSON string and sent as a single request
	    // parameter.
	    JSONObject json = new JSONObject(notiParams);
		mtopRequest.putParams("notification", json.toString());
		
		MsgSendCallback msgSendCallback = new MsgSendCallback(context);
		
		// Returns at once; the result is delivered to MsgSendCallback, which is built with the
		// same context.
		TaobaoRegister.sendAsynMtop(context, mtopRequest, msgSendCallback);
		
	
	
	
	}
	
	
}
