/*
 * Process-wide hub for incoming push messages: callers register observers, and agooMsgArrived
 * hands each non-null AgooMessage to every observer that is still reachable. Observers are held
 * through weak references, so one not kept alive elsewhere stops being notified without being
 * removed. Adding, removing and notifying synchronize on the instance, so observers run on the
 * caller's thread while that lock is held.
 */
package com.alibaba.android.msgassistant.manager;

import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.msgassistant.log.AgooLog;
import com.alibaba.android.msgassistant.model.AgooMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AgooMsgManager {
    private static AgooMsgManager instance;

    private List<WeakReference<IMsgArrivedObserver>> mMsgArrivedObservers;

    public interface IMsgArrivedObserver {
        void msgArrived(final AgooMessage msg);
    }

    /**
     * Lazily creates the shared instance with double-checked locking; the constructor is public,
     * so any instance built directly has its own observer list.
     */
    public static AgooMsgManager getInstance() {
        if (instance == null) {
            synchronized (AgooMsgManager.class) {
                if (instance == null) {
                    instance = new AgooMsgManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addMsgArrivedObserver(IMsgArrivedObserver observer) {
        if (observer != null) {

            if (mMsgArrivedObservers == null) {
                mMsgArrivedObservers = new ArrayList<>(3);
            }
            // The identity check against live referents stops the same observer from being added
            // twice.
            if (!isContain(observer, mMsgArrivedObservers)) {
                mMsgArrivedObservers.add(new WeakReference<>(observer));
            }
        }
    }

    private boolean isContain(IMsgArrivedObserver observer, List<WeakReference<IMsgArrivedObserver>> obs) {
        for (WeakReference<IMsgArrivedObserver> wf : obs) {
            if (wf.get() != null && wf.get() == observer) {
                return true;
            }
        }
        return false;
    }

    private int indexOf(IMsgArrivedObserver observer, List<WeakReference<IMsgArrivedObserver>> obs) {
        for (WeakReference<IMsgArrivedObserver> wf : obs) {
            if (wf.get() != null && observer == wf.get()) {
                // List.indexOf matches this same WeakReference object, giving the position to
                // remove.
                return obs.indexOf(wf);
            }
        }

        return -1;
    }

    public synchronized void removeMsgArrivedObserver(IMsgArrivedObserver observer) {
        if (mMsgArrivedObservers != null) {
            int index = indexOf(observer, mMsgArrivedObservers);
            if (observer != null && index >= 0) {
                mMsgArrivedObservers.remove(index);
            }
        }

    }

    public void clearAllNotify(Context context) {
        // cancelAll removes every notification this app has posted, not only those from push
        // messages.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void agooMsgArrived(AgooMessage msg) {
        if (msg != null) {
            // Observers run before the log line, under the instance lock.
            notifyAllObservers(msg);
            AgooLog.d("agoo_dev", "msgs arrive " + msg.toString());
        }
    }

    public AgooMsgManager() {
        if (mMsgArrivedObservers == null) {
            mMsgArrivedObservers = new ArrayList<>(3);
        }
    }

    private synchronized void notifyAllObservers(AgooMessage message) {
        if (mMsgArrivedObservers != null) {
            IMsgArrivedObserver observer = null;
            for (WeakReference<IMsgArrivedObserver> wf : mMsgArrivedObservers) {
                observer = wf.get();
                if (observer != null) {
                    observer.msgArrived(message);
                }

            }
        }

    }
}
