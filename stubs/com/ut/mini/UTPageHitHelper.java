/* Stand-in for the user-tracking analytics SDK (not served by any registry): which page is
 * current, as the tracker's pageAppear/pageDisAppear calls leave it. */
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    private volatile boolean autoPageTrack = true;
    private volatile String currentPageName;
    private volatile Object currentPage;

    private UTPageHitHelper() {
    }

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is written here but read nowhere in this class, so pages are tracked only through
     * explicit tracker calls; in the real SDK this switch stops its automatic page tracking of
     * activities.
     */
    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    Object getCurrentPage() {
        return currentPage;
    }

    synchronized void pageAppear(Object page, String pageName) {
        currentPage = page;
        currentPageName = pageName;
    }

    synchronized void pageDisAppear(Object page) {
        if (page != null && page == currentPage) {
            currentPage = null;
            currentPageName = null;
        }
    }

    synchronized void updatePageName(Object page, String pageName) {
        if (page != null && page == currentPage) {
            currentPageName = pageName;
        }
    }
}
