/* Stand-in for the easyadapter SDK's external view creator (not served by any registry). */
package com.alibaba.android.easyadapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface IViewCreator {
    View createView(ViewGroup root, LayoutInflater inflater, Map extras);
}
