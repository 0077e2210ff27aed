/*
 * Sets up an Activity by reflection: it sets the content view from @EActivity or from a layout
 * named after the class, fills View fields from @ViewById or from an id named after the field,
 * then binds @Click and @Touch methods as listeners and, on an AutowireActivity, registers
 * @Receiver methods as broadcast receivers. The layout must be set first, because field injection
 * and listener binding both find views with findViewById. AutowireActivity runs this from onCreate
 * and unregisters the collected receivers in onDestroy.
 */
package com.taobao.mobile.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

public abstract class AutowireActivity extends Activity {
	static private void applyLayout(Activity activity) {
		String pkg = activity.getApplication().getPackageName();
		Class<? extends Activity> clazz = activity.getClass();
		EActivity eactivity = clazz.getAnnotation(EActivity.class);
		int layoutId = eactivity != null ? eactivity.value() : 0;
		if (layoutId <= 0) {
			// fall back to a layout named after the lower-cased class name
			String rname = clazz.getSimpleName().toLowerCase(Locale.US);
			layoutId = activity.getResources().getIdentifier(rname, "layout",
					pkg);
		}
		// getIdentifier returns 0 when no such layout exists, so an activity with neither an
		// annotation value nor a matching layout gets no content view, and later view lookups
		// return null.
		if (layoutId > 0) {
			activity.setContentView(layoutId);
		}
	}

	static private void bindClickAndTouch(Activity activity, Method method) {
		for (Annotation ann : method.getAnnotations()) {
			if (ann instanceof Click) {
				for (int id : ((Click) ann).value()) {
					View view = activity.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new MethodClickListener(method, activity));
					}
				}
			} else if (ann instanceof Touch) {
				for (int id : ((Touch) ann).value()) {
					View view = activity.findViewById(id);
					if (view != null) {
						view.setOnTouchListener(new MethodTouchListener(method, activity));
					}
				}
			}
		}
	}

	static private void injectViews(Activity activity) {
		String pkg = activity.getApplication().getPackageName();
		Class<? extends Activity> clazz = activity.getClass();
		Resources res = activity.getResources();
		// Walks from the runtime class up the superclass chain and stops before AutowireActivity
		// or Activity, so only fields declared in subclasses are injected.
		while (clazz != AutowireActivity.class && clazz != Activity.class) {
			for (Field field : clazz.getDeclaredFields()) {
				if (View.class.isAssignableFrom(field.getType())) {
					int viewId;
					ViewById fieldView = field.getAnnotation(ViewById.class);
					viewId = (fieldView != null) ? fieldView.value() : 0;
					if (viewId <= 0) {
						// fall back to an id named after the field
						String rname = field.getName();
						viewId = res.getIdentifier(rname, "id", pkg);
					}
					if (viewId > 0) {
						field.setAccessible(true);
						try {
							// findViewById can return null, in which case the field is set to null
							// rather than left unchanged.
							field.set(activity, activity.findViewById(viewId));
						} catch (Exception e) {
							Log.w("Autowire", "Failed to wire", e);
						}
					}
				}

			}
			clazz = (Class<? extends Activity>) clazz.getSuperclass();
		}
	}

	static public void wire(Activity activity) {
		Class<? extends Activity> clazz = activity.getClass();
		applyLayout(activity);

		injectViews(activity);

		// Receivers can only be tracked for unregistering on an AutowireActivity, so a plain
		// Activity passed to wire gets listeners but no receivers.
		AutowireActivity autowire = activity instanceof AutowireActivity ? (AutowireActivity) activity
				: null;
		while (clazz != AutowireActivity.class && clazz != Activity.class) {
			for (Method method : clazz.getDeclaredMethods()) {
				// Made accessible so the listener and receiver objects can call private handler
				// methods later.
				method.setAccessible(true);
				if (autowire != null) {
					registerReceiverMethod(autowire, method);
				}

				bindClickAndTouch(activity, method);
			}
			clazz = (Class<? extends Activity>) clazz.getSuperclass();
		}
	}

	/**
	 * Every receiver registered by registerReceiverMethod, kept so onDestroy can unregister each
	 * one.
	 */
	private ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	static private void registerReceiverMethod(AutowireActivity activity,
			Method method) {
		Receiver rcv = method.getAnnotation(Receiver.class);
		if (rcv != null) {
			IntentFilter filter = new IntentFilter();
			for (String action : rcv.actions()) {
				filter.addAction(action);
			}
			BroadcastReceiver receiver = new MethodBroadcastReceiver(method, activity);
			if (android.os.Build.VERSION.SDK_INT >= 33) {
				// the actions are the app's own broadcasts
				activity.registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
			} else {
				// before 33, a permission of the app's own signature keeps other apps out
				activity.registerReceiver(receiver, filter,
						activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
			activity.receivers.add(receiver);
		}
	}

	/**
	 * Logs under the runtime class's simple name and writes "<null>" for a null message; e, i and
	 * w differ only in log level.
	 */
	public int e(String string) {
		String message = string != null ? string : "<null>";
		return Log.e(getClass().getSimpleName(), message);
	}

	public int i(String string) {
		String message = string != null ? string : "<null>";
		return Log.i(getClass().getSimpleName(), message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before wire, which calls setContentView, because Android rejects window
		// features requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wire(this);
	}

	@Override
	protected void onDestroy() {
		for (BroadcastReceiver rcv : receivers) {
			unregisterReceiver(rcv);
		}
		super.onDestroy();
	}

	public int w(String string) {
		String message = string != null ? string : "<null>";
		return Log.w(getClass().getSimpleName(), message);
	}
}
