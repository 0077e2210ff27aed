/*
 * Queue of DBHandler connections for one database path, version and key, exposed through the raw
 * Queue interface by delegating to a LinkedBlockingQueue. handlerCount is the tracked pool size,
 * and it changes only through the synchronized resize, which opens new handlers or takes handlers
 * out to reach the requested count. The Queue methods borrow and return handlers without touching
 * that count. For an in-memory database, resize leaves the count unchanged unless zero is
 * requested.
 */
package com.taobao.android.alivfsdb;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DBConnectionPool implements Queue {
    private int handlerCount;
    private LinkedBlockingQueue<DBHandler> handlers;
    private String databasePath;
    private String key;
    private int version;

    /**
     * Casts to DBHandler, so adding any other type fails with ClassCastException; offer behaves
     * the same way.
     */
    @Override
    public boolean add(Object o) {
        return addHandler((DBHandler) o);
    }

    @Override
    public Object element() {
        return elementHandler();
    }

    @Override
    public boolean offer(Object o) {
        return offerHandler((DBHandler) o);
    }

    @Override
    public Object peek() {
        return peekHandler();
    }

    @Override
    public Object poll() {
        return pollHandler();
    }

    @Override
    public Object remove() {
        return removeHandler();
    }

    /**
     * Returns the count after the attempt. Negative requests and requests equal to the current
     * count return at once. An exception while adjusting is printed and swallowed, which leaves
     * handlerCount at its earlier value.
     */
    public synchronized int resize(int count) {
        // an in-memory database keeps a single connection
        if (databasePath.trim().toLowerCase().equals(":memory:") && count != 0) {
            return handlerCount;
        }
        if (count < 0 || handlerCount == count) {
            return handlerCount;
        }

        try {
            adjustPool(count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return handlerCount;
    }

    public synchronized int getCount() {
        return handlerCount;
    }

    /**
     * this method will open count db handlers, only the first one
     * gets the upgrade callback.
     */
    private int openHandlers(int count, DBHandler.IDBHandlerUpgradeCallback cb) throws AliDBException {
        // Returns the number of handlers opened and accepted by the queue. An open that throws
        // stops the loop, and the exception passes up to adjustPool.
        int added = 0;
        if (count <= 0 || handlers == null) {
            return added;
        }
        for (int i = 0; i < count; i++) {
            DBHandler handler;
            if (i == 0) {
                handler = DBHandler.open(cb, databasePath, version, key);
            } else {
                handler = DBHandler.open((DBHandler.IDBHandlerUpgradeCallback) null, databasePath, version, key);
            }
            if (handler != null && handlers.offer(handler)) {
                added += 1;
            }
        }
        return added;
    }

    /**
     * Takes up to count handlers off the queue and stops early if it runs empty. The return counts
     * only handlers whose isClosed reports true, and adjustPool subtracts that figure from
     * handlerCount.
     */
    private int closeHandlers(int count) {
        int closed = 0;
        if (count <= 0 || handlers == null) {
            return closed;
        }
        for (int i = 0; i < count; i++) {
            DBHandler handler = handlers.poll();
            if (handler == null) {
                return closed;
            }
            if (handler.isClosed()) {
                closed += 1;
            }
        }
        return closed;
    }

    /**
     * Example: with handlerCount 2, destCount 5 opens 3 handlers without an upgrade callback, and
     * destCount 1 takes out 1. Nothing happens while handlers is null.
     */
    private void adjustPool(int destCount) throws Exception {
        if (handlers != null) {
            int delta = destCount - handlerCount;
            if (delta > 0) {
                handlerCount += openHandlers(delta, null);
            } else if (delta < 0) {
                handlerCount -= closeHandlers(delta * -1);
            }
        }
    }

    /**
     * Counts the handlers now in the queue, which is below getCount while some are borrowed.
     */
    @Override
    public int size() {
        return handlers.size();
    }

    @Override
    public boolean isEmpty() {
        return handlers.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return handlers.contains(o);
    }

    @Override
    public Iterator<DBHandler> iterator() {
        return handlers.iterator();
    }

    @Override
    public Object[] toArray() {
        return handlers.toArray();
    }

    @Override
    public Object[] toArray(Object[] a) {
        return handlers.toArray(a);
    }

    @Override
    public boolean remove(Object o) {
        return handlers.remove(o);
    }

    @Override
    public boolean containsAll(Collection c) {
        return handlers.containsAll(c);
    }

    @Override
    public boolean addAll(Collection c) {
        return handlers.addAll(c);
    }

    @Override
    public boolean removeAll(Collection c) {
        return handlers.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection c) {
        return handlers.retainAll(c);
    }

    @Override
    public void clear() {
        handlers.clear();
    }

    public boolean addHandler(DBHandler dbHandler) {
        return handlers.add(dbHandler);
    }

    public boolean offerHandler(DBHandler dbHandler) {
        return handlers.offer(dbHandler);
    }

    /**
     * remove and element throw NoSuchElementException on an empty queue, while poll and peek
     * return null.
     */
    public DBHandler removeHandler() {
        return handlers.remove();
    }

    public DBHandler pollHandler() {
        return handlers.poll();
    }

    public DBHandler elementHandler() {
        return handlers.element();
    }

    public DBHandler peekHandler() {
        return handlers.peek();
    }

}
