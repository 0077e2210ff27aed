/*
 * Builds an Event from an intent: every extra except command is copied as a string, and the SSO
 * kinds also take the URI query or fragment.
 */
package com.taobao.top.android.comm;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EventBuilder {
	private static void copyExtras(Intent intent, Event event) {
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;

		Set<String> keySet = bundle.keySet();
		Iterator<String> keyItt = keySet.iterator();

		Map context = event.getContext();
		while (keyItt.hasNext()) {
			String key = keyItt.next();
			// String.valueOf turns a null extra into the string "null" and any other value into
			// its toString text.
			String value = String.valueOf(bundle.get(key));

			if (Event.COMMAND.equals(key))
				continue;

			if (Event.SEQUENCE.equals(key)) {
				event.setSequence(value);
			} else if (Event.SOURCE_APP_KEY.equals(key)) {
				event.setSourceAppKey(value);
			} else if (Event.SOURCE_CALLBACK_URL.equals(key)) {
				event.setSourceCallbackURL(value);
			} else {
				context.put(key, value);
			}
		}
	}

	public static Event create(Event$Type type, Intent intent) {
		Event event = new Event();
		event.setType(type);
		Map context = new HashMap();
		event.setContext(context);

		copyExtras(intent, event);

		// These two cases call getData() without a check, so SSO and SSO_RESULT need a data URI;
		// they run after copyExtras and overwrite any extra with the same key.
		switch (type) {
		case SSO:
			String ssoQuery = intent.getData().getQuery();
			context.put("sso_query", ssoQuery);
			break;
		case SSO_RESULT:
			String ssoResult = intent.getData().getFragment();
			context.put("sso_result", ssoResult);
		}
		return event;
	}
}
