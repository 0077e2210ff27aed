/*
 * Keeps a static stack of name-and-activity pairs, newest on top. BaseActivity pushes itself on
 * create and removes itself on destroy, and the other methods look up, finish or unwind those
 * entries.
 */
package com.taobao.tdvideo.core.base;

import android.app.Activity;

import com.taobao.statistic.TBS;

import java.util.Iterator;
import java.util.Stack;

public class LocalActivityManager {
	private static Stack<ActivityModel> sActivityStack = new Stack<ActivityModel>();

	public static void addActivity(String name, Activity activity) {
		sActivityStack.push(new ActivityModel(name, activity));
	}

	/**
	 * Iteration runs oldest first, so when names repeat the earliest entry is returned; null if
	 * none matches.
	 */
	public static Activity getActivity(String name) {
		for (ActivityModel model : sActivityStack) {
			if (model.getName().equals(name)) {
				return model.getActivity();
			}
		}
		return null;
	}

	/**
	 * Removes only the first matching entry.
	 */
	public static void removeActivity(String name) {
		Iterator<ActivityModel> its = sActivityStack.iterator();

		while (its.hasNext()) {
			ActivityModel model = its.next();
			if (model.getName().equals(name)) {
				its.remove();
				break;
			}
		}
	}
	
	/**
	 * Finishes every activity and empties the stack before the process is killed.
	 */
	public static void killMyProcess() {
		for (ActivityModel model : sActivityStack) {
			model.getActivity().finish();
		}
		sActivityStack.clear();
		TBS.uninit();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Index 0 is the top. With 3 entries, index 0 gives elementAt(2), index 2 gives elementAt(0),
	 * and index 3 gives null.
	 */
	public static Activity getActivityByIndex(int index) {
		int len = sActivityStack.size();
		if (len > index) {
			return sActivityStack.elementAt(len - 1 - index).getActivity();
		}
		return null;
	}

	/**
	 * Searches from the top down. If the name is missing, i ends at -1 and nothing is finished.
	 * With 5 entries and a match at i=2, entries 4 and 3 are popped and finished.
	 */
	public static void jumpToActivity(String name) {
		int len = sActivityStack.size();
		int i = len - 1;
		for (; i >= 0; --i) {
			ActivityModel model = sActivityStack.elementAt(i);
			if (model.getName().equals(name)) {
				break;
			}
		}
		// finish every activity above the found one
		for (int top = len - 1; i >= 0 && top > i; --top) {
			ActivityModel model = sActivityStack.pop();
			model.activity.finish();
		}
	}

	public static class ActivityModel {
		private String name;
		private Activity activity;

		public ActivityModel(String name, Activity activity) {
			this.name = name;
			this.activity = activity;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Activity getActivity() {
			return activity;
		}

		public void setActivity(Activity activity) {
			this.activity = activity;
		}
	}
}
