/*
 * Filters an adapter's data and hands the result back through a listener that supplies, filters
 * and receives it. performFiltering fetches the original list from the listener and copies it
 * under a private lock. When the prefix is null or empty, it returns the whole copy; otherwise the
 * listener fills a fresh list with the matches. publishResults then passes that list and its count
 * back to the listener.
 */
package com.alibaba.android.easyadapter.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class EasyAdapterFilter<T> extends Filter {

    private final Object mLock = new Object();
    private IFilterListener mAdapter;
    
    public EasyAdapterFilter(IFilterListener adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {

        // The listener must not return null here, since the ArrayList copy constructor throws
        // NullPointerException on a null list.
        List<T> dataBlockList = mAdapter.obtainOriginalData();

        FilterResults results = new FilterResults();

        // An empty or null prefix skips the listener's filtering entirely: with 5 original items
        // the result is a copy of all 5 and count is 5.
        if (prefix == null || prefix.length() == 0) {
            List<T> values;
            synchronized (mLock) {
                values = new ArrayList<T>(dataBlockList);
            }
            results.values = values;
            results.count = values.size();
        } else {
            ArrayList<T> values;
            synchronized (mLock) {
                values = new ArrayList<T>(dataBlockList);
            }
            // Starts empty and holds only what onPerformFiltering adds to it, so if nothing
            // matches, count is 0.
            ArrayList<T> newValues = new ArrayList<T>();
            
            mAdapter.onPerformFiltering(prefix, values, newValues);

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Android calls this on the UI thread after performFiltering finishes, so the listener
        // receives the list built on the worker thread.
        mAdapter.onFilterCompleted((List<T>) results.values, results.count);

    }

    public static interface IFilterListener<T> {
        /**
         * obtain the original data, should not be null
         */
        public List<T> obtainOriginalData();
        
        /**
         * handle the filtering
         * 
         * @param prefix
         * @param originalValues
         * @param newValues
         */
        public void onPerformFiltering(CharSequence prefix, List<T> originalValues, List<T> newValues);

        /**
         * handle the filter complete event
         * 
         * @param newValues
         * @param count
         */
        public void onFilterCompleted(List<T> newValues, int count);
    }
    
}
