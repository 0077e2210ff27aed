package com.taobao.phenix.bitmaps;

import java.util.Queue;

/**
 * the key pool supports to get/create/offer the key
 * @param <T> the key type
 */
abstract class BaseKeyPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> keyPool = Util.createQueue(MAX_SIZE);

    /**
     * get the key
     * @return the key
     */
    protected T get() {
        T result = keyPool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    /**
     * offer the old key into pool, easy for the next time call
     * @param poolable Poolable
     */
    public void offer(T poolable) {
        if (keyPool.size() < MAX_SIZE) {
            keyPool.offer(poolable);
        }
    }

    /**
     * create the key for pool's using, should be implemented by sub-class
     * @return T type extends Poolable key
     */
    protected abstract T create();
}
