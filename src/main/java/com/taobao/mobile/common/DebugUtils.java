/*
 * Prints a view and all its descendants as indented text, one line per view with its id entry
 * name, class, left/top/right/bottom bounds and visibility; the String overload collects that
 * output in memory.
 */
package com.taobao.mobile.common;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DebugUtils {
	public static void dumpView(View view, int level, PrintStream out) {
		// Four spaces per depth level: a grandchild of the root, at level 2, is indented by 8.
		for (int i = 0; i < level * 4; ++i) {
			out.print(' ');
		}
		String visibility = "unknown";
		switch (view.getVisibility()) {
		case View.VISIBLE:
			visibility = "VISIBLE";
			break;
		case View.GONE:
			visibility = "GONE";
			break;
		case View.INVISIBLE:
			visibility = "INVISIBLE";
			break;
		}
		String name = "";
		// A view without an id (View.NO_ID is -1), or whose id has no resource entry, prints an
		// empty name.
		if (view.getId() > 0) {
			try {
				name = view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				name = "";
			}
		}
		out.printf("%s %s (%d,%d,%d,%d) %s\n", name, view
				.getClass().getSimpleName(), view.getLeft(), view.getTop(),
				view.getRight(), view.getBottom(), visibility);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) {
				dumpView(group.getChildAt(i), level + 1, out);
			}
		}
	}

	public static String dumpView(View view) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DebugUtils.dumpView(view, 0, new PrintStream(out));
		return new String(out.toByteArray());
	}
}
