/* Stand-in for the Taobao image pool SDK (not served by any registry): a set of images loaded together. The pool asks a started, unpaused group for work
 * with scheduleNext() and reports each load to the group's image listener with feedImage (0 loaded,
 * -2 failed for good) and onProgress */
package com.taobao.tao.imagepool;

import android.app.Application;

import java.util.ArrayList;

public abstract class ImageGroupBase {

    /** Scheduling priority; 2 means paused. */
    public static final int PRIORITY_PAUSED = 2;

    protected final String m_groupName;
    protected final Application m_app;
    protected final int m_capacity;
    protected int m_cachePolicy;
    protected int m_priority = 1;
    volatile int currentPriority = 1;
    volatile ImageGroupBase imageListener;

    public ImageGroupBase(String groupName, Application app, int capacity, int cachePolicy) {
        this.m_groupName = groupName;
        this.m_app = app;
        this.m_capacity = capacity;
        this.m_cachePolicy = cachePolicy;
    }

    public int getCachePolicy() {
        return m_cachePolicy;
    }

    public String getGroupName() {
        return m_groupName;
    }

    /** The group that receives feedImage / onProgress for this group's loads (null: nobody). */
    public void setImageListener(ImageGroupBase listener) {
        this.imageListener = listener;
    }

    /** Registers the group with the pool and starts asking it for images. */
    public void start() {
        ImagePool.instance().addGroup(this);
    }

    public abstract void appendList(ArrayList list);

    public abstract void appendURIList(ArrayList list);

    public abstract void clear();

    public abstract void deleteImage(String url);

    public abstract void destroy();

    public abstract void feedImage(int resultCode, String url, int progress);

    public abstract void onProgress(String groupName, int receivedSize, int totalSize, String url, int index);

    public abstract void pause();

    public abstract void resume();

    public abstract ScheduleInfo scheduleNext();

    public abstract boolean setActiveWindow(int startIndex, int count);

    public abstract void setHandlerList(ArrayList list);

    public abstract void setURIList(ArrayList list);
}
