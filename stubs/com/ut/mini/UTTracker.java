/* Stand-in for the user-tracking analytics SDK (not served by any registry): nothing is uploaded;
 * every record is kept by UTAnalytics (see UTAnalytics.getSentRecords) and logged. */
package com.ut.mini;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UTTracker {
    private final UTAnalytics analytics;
    private final Map<Object, Map<String, String>> pageProperties = new HashMap<Object, Map<String, String>>();
    private Map<String, String> nextPageProperties;

    UTTracker(UTAnalytics analytics) {
        this.analytics = analytics;
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public synchronized void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        String name = pageName != null ? pageName : page.getClass().getSimpleName();
        UTPageHitHelper.getInstance().pageAppear(page, name);
        if (nextPageProperties != null) {
            properties(page).putAll(nextPageProperties);
            nextPageProperties = null;
        }
        Map<String, String> record = new HashMap<String, String>();
        record.put(UTHitBuilders.FIELD_TYPE, "pageAppear");
        record.put(UTHitBuilders.FIELD_PAGE, name);
        analytics.record(record);
    }

    public synchronized void pageDisAppear(Object page) {
        if (page == null) {
            return;
        }
        UTPageHitHelper helper = UTPageHitHelper.getInstance();
        String name = page == helper.getCurrentPage() ? helper.getCurrentPageName() : page.getClass().getSimpleName();
        Map<String, String> record = new HashMap<String, String>();
        Map<String, String> props = pageProperties.remove(page);
        if (props != null) {
            record.putAll(props);
        }
        record.put(UTHitBuilders.FIELD_TYPE, "pageDisAppear");
        record.put(UTHitBuilders.FIELD_PAGE, name);
        UTPageHitHelper.getInstance().pageDisAppear(page);
        analytics.record(record);
    }

    /** Marks a page (e.g. an activity whose content page tracks itself) as not to be tracked on
     *  its own; kept as a "skipPage" record. */
    public synchronized void skipPage(Object page) {
        if (page == null) {
            return;
        }
        Map<String, String> record = new HashMap<String, String>();
        record.put(UTHitBuilders.FIELD_TYPE, "skipPage");
        record.put(UTHitBuilders.FIELD_PAGE, page.getClass().getSimpleName());
        analytics.record(record);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            properties(page).putAll(properties);
        }
    }

    public synchronized void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    public synchronized void updatePageUrl(Object page, Uri uri) {
        if (page != null && uri != null) {
            properties(page).put("url", uri.toString());
        }
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        nextPageProperties = properties == null ? null : new HashMap<String, String>(properties);
    }

    public void send(Map<String, String> record) {
        if (record != null) {
            analytics.record(new HashMap<String, String>(record));
        }
    }

    private Map<String, String> properties(Object page) {
        Map<String, String> props = pageProperties.get(page);
        if (props == null) {
            props = new HashMap<String, String>();
            pageProperties.put(page, props);
        }
        return props;
    }
}
