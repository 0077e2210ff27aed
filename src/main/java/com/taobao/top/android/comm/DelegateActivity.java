/*
 * Turns an incoming intent into an Event, hands it to the EventHandlerManager singleton, then
 * finishes itself, so it keeps no screen of its own. The command comes from the command extra, or
 * else the URI's command query parameter. With neither, a fragment whose state value names a
 * stored SSO event is treated as an SSO result.
 */
package com.taobao.top.android.comm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class DelegateActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Event$Type eventType = null;
		String commandStr = intent.getStringExtra(Event.COMMAND);
		Uri uri = intent.getData();
		// An intent without a data URI dispatches nothing, even when the command extra is set.
		if (uri != null) {
			if (TextUtils.isEmpty(commandStr)) {
				commandStr = uri.getQueryParameter(Event.COMMAND);
			}
            if (TextUtils.isEmpty(commandStr)) {
                String fragment = uri.getFragment();
                if (!TextUtils.isEmpty(fragment)) {
                    String[] fragmentStrArr = fragment.split("&");
                    Bundle values2 = new Bundle();
                    for (String str : fragmentStrArr) {
                        String[] str_split = str.split("=");
                        if (str_split != null && str_split.length == 2) {
                            values2.putString(str_split[0],
                                    str_split[1]);
                        }
                    }
                    String state = values2.getString("state");
                    if (!TextUtils.isEmpty(state)) {
                        Event originalEvent = EventStore.getEvent(state);
                        if (originalEvent!=null && originalEvent.getType().equals(Event$Type.SSO)) {
                            eventType = Event$Type.SSO_RESULT;
                        }
                    }
                }
            } else {
                try {
                    // The command must be an enum constant name such as "ITEM_DETAIL"; an unknown
                    // name is logged, eventType stays null and nothing is dispatched.
                    eventType = Event$Type.valueOf(commandStr);
                } catch (Exception e) {
                    Log.e("Delegate", e.getMessage());
                }
            }
		}
		
		if(eventType!=null){
			dispatchIntent(eventType, intent);
		}
		finish();
	}
	
	private void dispatchIntent(Event$Type eventType, Intent intent) {
		EventHandlerManager dispatcher = EventHandlerManager.getInstance();
		Event event = EventBuilder.create(eventType, intent);
		dispatcher.dispatchEvent(this, event);
	}
}
