/*
 * Holds the process-wide image loading components (task dispatcher, memory cache, disk cache,
 * bitmap pool and byte array pool) in one lazily created singleton and exposes them to request
 * creators. The first with() call binds the application context and runs the nested Builder once.
 * The Builder sizes the memory cache and optional bitmap pool from device memory, creates defaults
 * for any component not supplied, and pushes them all into the singleton through its setters.
 * Builder configuration therefore has to happen before the first with(); afterwards the component
 * setters throw and size settings are ignored. load() starts a request chain, while fetchMemCache,
 * hasCategorys and clearCache query or evict the caches directly.
 */
package com.taobao.phenix.intf;

import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.bitmaps.LruBitmapPool;
import com.taobao.phenix.decode.BitmapDecodeHelper;
import com.taobao.phenix.impl.NewCache;
import com.taobao.phenix.memcache.PhenixMemCache;
import com.taobao.phenix.toolbox.ByteArrayPool;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.dispatchers.VolleyDispatcher;

import java.util.List;

public class Phenix {
    public static String LOG_TAG = "PHENIX";
    public static String NEW_TAG = "PHENIX_NEW";
    private ITaskDispatcher taskDispatcher;
    private IImageMemCache mMemCache;
    private Cache fileCache;
    private BitmapPool mBitmapPool;
    private ByteArrayPool mByteArrayPool;
    Context mContext;
    private IImageFlowRecorder mImageFlowRecorder;
    /**
     * Kept so finalize can unregister the same callback instance that with() registered; stays
     * null below API 14.
     */
    ComponentCallbacks mComponentCallbacks;
    //预加载低质量图开关，默认开启
    private boolean preloadWithLowImage = true;
    //大图缩放开关，默认开启
    private boolean scaleWithLargeImage = true;

    /**
     * The holder class defers creating the singleton until instance() first touches it, and class
     * initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        private static Phenix singleton = new Phenix();
    }
    private Phenix(){

    }

    public static Phenix instance() { return SingletonHolder.singleton; }

    ITaskDispatcher getTaskDispatcher() {
        return taskDispatcher;
    }

    void setTaskDispatcher(ITaskDispatcher t) {
        taskDispatcher = t;
    }

    IImageMemCache getMemCache(){
        return mMemCache;
    }

    void setMemCache( IImageMemCache memCache ){
        mMemCache = memCache;

    }

    /**
     * 替换bitmap回收池，旧的回收池会停止其异步回收分发
     * @param bitmapPool bitmap回收池
     */
    public void setBitmapPool( BitmapPool bitmapPool ){
        // Replacing the pool with a different one halts the old pool's async put dispatcher;
        // passing the current pool again, or setting the first pool, stops nothing.
        if(mBitmapPool != null && bitmapPool != mBitmapPool){
            mBitmapPool.stopAsyncPutDispatcher();
        }
        mBitmapPool = bitmapPool ;

    }
    /**
     * @return bitmap回收池
     */
    public BitmapPool getBitmapPool(){
        return mBitmapPool;
    }

    /**
     * @return the byte array pool
     */
    public ByteArrayPool getByteArrayPool(){ return mByteArrayPool;}

    /**
     * @param byteArrayPool a byteArrayPool
     */
    public void setByteArrayPool(ByteArrayPool byteArrayPool){ mByteArrayPool = byteArrayPool ;}


    /**
     * 在主线程同步调用，如果不在，也建议线程同步
     * @param urlString 图像的url
     * @return 返回之前请求获取的drawable
     */
    public BitmapDrawable fetchMemCache( String urlString ){
        BitmapDrawable result = null ;
        // Without a memory cache the method only logs a warning and returns null.
        if( mMemCache != null ){
            class GotDrawable implements IImageMemCache.IGotDrawable{
                BitmapDrawable mDrawable = null;
                @Override
                public void gotDrawable(BitmapDrawable drawable) {
                    // Only a drawable that still holds a bitmap is kept; a null drawable or one
                    // without a bitmap leaves the result null.
                    if( drawable != null && drawable.getBitmap() != null ){
                            mDrawable = drawable ;
                    }
                }
            }
            GotDrawable callback = new GotDrawable();
            // The drawable is read right after get returns, so only a delivery made during this
            // call is seen; the url is converted to the same key form clearCache uses.
            mMemCache.get(PhenixCreator.UrlToKey(urlString), callback);
            Logger.d("PHENIX.ALL", "[MemCache] fetchMemCache URL:%s drawable:%s", urlString, callback.mDrawable);
            return callback.mDrawable ;
        }
        else{
            Logger.w("PHENIX.ALL", "fetchMemCache URL:%s no mMemCache return null", urlString);
        }
        return result;
    }

    /**
     * @return 返回磁盘缓存实例
     */
    Cache getFileCache(){
        return fileCache;
    }

    /**
     * @param fileCache 设置磁盘缓存实例
     */
    void setFileCache(Cache fileCache){
        this.fileCache = fileCache ;
    }

    /**
     * 查询磁盘缓存中该url对应的图片信息
     * @param category 图片url
     * @return 没有磁盘缓存或结果不是列表时返回null
     */
    public List<ImageInfo> hasCategorys( String category ){
        if(fileCache != null){
            Object info = fileCache.hasCategorys(category);
            try{
                // Generic types are erased, so this cast fails only when the result is not a List,
                // which the catch turns into a null return; element types are not checked here.
                return (List<ImageInfo>)info;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null ;
    }

    //===========================================================
    //          链式调用
    //===========================================================

    /**
     * 首次调用时绑定application context，完成初始化并注册内存回收回调
     * @param context 用来加载图片的context
     */
    public Phenix with(Context context) {
        // Locking the singleton keeps two concurrent first calls from both building the components
        // and registering callbacks.
        synchronized (this) {
            if(context == null) {
                throw new IllegalArgumentException("Phenix with context must not be null.");
            }
            // Only the first call initializes, storing the application context rather than the one
            // passed in; later calls just log and return the singleton.
            if(mContext == null){
                mContext = context.getApplicationContext();
                Builder.instance().build(mContext);
                if (Build.VERSION.SDK_INT >= 14) {
                    // ComponentCallbacks2 with onTrimMemory exists from API 14, hence the version
                    // check; each trim level is forwarded to the memory cache and bitmap pool,
                    // read from the fields at call time so replacements made later are trimmed
                    // too.
                    mComponentCallbacks = new ComponentCallbacks2() {
                        @Override
                        public void onTrimMemory(int level) {
                            if (mMemCache != null)
                                mMemCache.trimMemory(level);
                            if (mBitmapPool != null)
                                mBitmapPool.trimMemory(level);
                        }

                        @Override
                        public void onConfigurationChanged(Configuration newConfig) {

                        }

                        @Override
                        public void onLowMemory() {

                        }
                    };
                    context.registerComponentCallbacks(mComponentCallbacks);
                }
            } else {
                Logger.i("PHENIX.ALL", "[Init] phenix.with() already called with context!");
            }
            return SingletonHolder.singleton;
        }
    }

    /**
     * 停止bitmap回收池的异步分发并注销内存回调
     */
    @Override
    protected void finalize(){
        try {
            super.finalize();
        }catch (Throwable e){
        } finally {
            // Cleanup sits in finally so it runs even if the superclass finalizer throws; the
            // callbacks are unregistered through the stored application context.
            if (mBitmapPool != null) {
                mBitmapPool.stopAsyncPutDispatcher();
            }
            if (Build.VERSION.SDK_INT >= 14 && mComponentCallbacks != null) {
                mContext.unregisterComponentCallbacks(mComponentCallbacks);
            }
            mContext = null;
        }
    }

    /**
     * 外部调用，查询大图缩放策略是否开启
     */
    public boolean isScaleWithLargeImage() {
        return scaleWithLargeImage;
    }

    /**
     * 外部调用，查询预加载低质量图策略是否开启
     */
    public boolean isPreloadWithLowImage() {
        return preloadWithLowImage;
    }

    /**
     * 外部调用，动态设置大图缩放策略
     */
    public synchronized Phenix scaleWithLargeImage(boolean isOpen){
        scaleWithLargeImage = isOpen;
        return SingletonHolder.singleton;
    }

    /**
     * 外部调用，动态设置预加载低质量图策略
     */
    public synchronized Phenix preloadWithLowImage(boolean isOpen){
        preloadWithLowImage = isOpen;
        return SingletonHolder.singleton;
    }

    /**
     * 获取图片的入口
     * @param url 图像url
     * @return 返回图片创建器PhenixCreator
     */
    public PhenixCreator load(String url){
        // Each call returns a new creator bound to this instance, with the url wrapped in a
        // UrlImageInfo.
        return new PhenixCreator(this, new UrlImageInfo(url));
    }

    /**
     * 取消发出去的请求
     * @param t 需要取消的请求
     */
    public void cancel(PhenixTicket t) {
        // A null ticket is ignored.
        if (t != null) {
            t.cancel();
        }
    }


    public void shutdown(){
    }

    /**
     * 根据图片url清空缓存
     * @param url 图片的url
     */
    public void clearCache(String url) {
        // Each cache is cleared only if present; the memory cache uses the converted url key.
        if (mMemCache != null) {
            mMemCache.clear(PhenixCreator.UrlToKey(url));
        }
        if (fileCache != null) {
            fileCache.remove(url);
        }
    }

    public IImageFlowRecorder getImageFlowRecorder() {
        return mImageFlowRecorder;
    }

    /**
     * 设置图片流量记录器
     *
     * @param imageFlowRecorder    实现IImageFlowRecorder的类实例
     */
    public void setImageFlowRecorder(IImageFlowRecorder imageFlowRecorder) {
        mImageFlowRecorder = imageFlowRecorder;
        Logger.d("PHENIX.ALL", "[Init] set ImageFlowRecorder %s", imageFlowRecorder);
    }

    /**
     * this is the default maximum size phenix use
     * @return a size derived from the smaller of memory class and runtime maxMemory, capped at limitSize
     */
    public static int getMaxAvailableSize(Context context, int limitSize){
        long runMaxMemory = Runtime.getRuntime().maxMemory();
        long systemMaxMemory = 0 ;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != mActivityManager ){
            int memClass = mActivityManager.getMemoryClass();
            // The memory class is reported in megabytes, so it is scaled to bytes; with no
            // ActivityManager this stays 0, which forces the smallest tier below.
            systemMaxMemory = 1048576 * memClass ;
        }
        long min = Math.min(runMaxMemory, systemMaxMemory);
        int finalSize = 0 ;
        // Tiers: under 32 MB gives 6 MB, under 64 MB gives 10 MB, otherwise a fifth of the smaller
        // limit. For example, a 128 MB memory class with a 256 MB runtime maximum gives min
        // 134217728 and a fifth of 26843545 bytes, which the 35 MB cache limit keeps but the 25 MB
        // pool limit cuts to 26214400.
        if( min < 1024*1024*32 ){
            finalSize = 1024*1024*6 ;
        }
        else if( min < 1024*1024*64){
            finalSize = 1024*1024*10 ;
        }
        else{
            finalSize = (int) (min / 5) ;
        }
        // limitSize caps every tier, the fixed 6 MB and 10 MB ones included.
        finalSize = Math.min( limitSize, finalSize );
        return finalSize ;
    }

    /**
     * Collects optional components and sizing ahead of the first build; build is package-private,
     * reached through Phenix.with, and on every later call returns the already configured
     * singleton.
     */
    public static class Builder {
        public static int MEM_CACHE_FIXED_SIZE = 5 * 1024 * 1024 ;
        public static int MEM_CACHE_LIMIT_SIZE = 35 * 1024 * 1024 ;
        public static int DEFAULT_BYTE_POOL_SIZE = 1024 * 1024 ;
        public static int BITMAP_POOL_LIMIT_SIZE = 25 * 1024 * 1024 ;
        private Cache fileCache ;
        private BitmapPool bitmapPool ;
        private IImageMemCache memCache ;
        private ByteArrayPool byteArrayPool;
        private ITaskDispatcher taskDispatcher;
        private int memCacheMaxSize ;
        /** percentage of the pool occupy in the memcache*/
        private float poolRatioInCache ;
        /**
         * Set at the end of a successful build; from then on the component setters throw and build
         * returns early.
         */
        private boolean hasBuilder = false ;

        private static class SingletonHolder {
            private static Builder inst = new Builder();
        }
        private Builder(){}

        public static Builder instance() { return SingletonHolder.inst; }

        public Builder memoryCache( IImageMemCache memoryCache ){
            if( hasBuilder ){
                throw new RuntimeException("already build when setting memory cache instance");
            }
            memCache = memoryCache ;
            return this ;
        }

        public Builder setFileCache( Cache fileCacheIns ){
            if( hasBuilder ){
                throw new RuntimeException("already build when setting file cache instance");
            }
            fileCache = fileCacheIns ;
            return this ;
        }

        public Builder setBitmapPool( BitmapPool bmpPoolIns ){
            if( hasBuilder ){
                throw new RuntimeException("already build when setting bitmap pool instance");
            }
            bitmapPool = bmpPoolIns ;
            return this ;
        }

        /**
         * Read only by the first build; zero or a negative value selects the automatic sizing from
         * getMaxAvailableSize.
         */
        public Builder setMemCacheMaxSize( int maxSize ){
            memCacheMaxSize = maxSize ;
            return this ;
        }

        /**
         * Share of memCacheMaxSize given to the bitmap pool, limited to 0 through 1; it matters
         * only when an explicit max size is set and the builder creates its own pool.
         */
        public void setPoolRatioInCache(float poolRatio) {
            if (poolRatio < 0 || poolRatio > 1) {
                throw new RuntimeException("pool ratio cannot be lower than 0 or greater than 1");
            }
            this.poolRatioInCache = poolRatio;
        }

        Phenix build(Context context){
            if(hasBuilder){
                return Phenix.instance();
            }
            // The default memory cache starts at the fixed 5 MB and is resized further down once
            // the final size is known.
            if(memCache == null ){
                memCache = new PhenixMemCache( context, MEM_CACHE_FIXED_SIZE );
            }
            if( fileCache == null ){
                fileCache = new NewCache(context);
            }
            int maxMemCache = 0, maxBitmapPool = 0 ;
            // True only when the builder must create its own pool: none was supplied, the decoder
            // reports no ashmem support, and the platform is Honeycomb or newer.
            boolean existBitmapPool = bitmapPool == null &&
                    !BitmapDecodeHelper.isSupportAshmem() &&
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
            // An explicit size is split only when the builder creates the pool; 20 MB with a ratio
            // of 0.3 gives 14 MB to the cache and 6 MB to the pool, while the default ratio 0
            // gives everything to the cache and a pool size of 0.
            if(memCacheMaxSize > 0){
                if(existBitmapPool) {
                    maxMemCache = (int)((1 - poolRatioInCache) * memCacheMaxSize);
                    maxBitmapPool = (int)(poolRatioInCache * memCacheMaxSize);
                }else {
                    maxMemCache = memCacheMaxSize;
                }
            }
            else if( existBitmapPool ) {
                // With a builder-made pool and no explicit size, the cache keeps its fixed 5 MB
                // and the pool gets the device-derived size capped at 25 MB; otherwise the cache
                // alone gets that size capped at 35 MB.
                maxMemCache = MEM_CACHE_FIXED_SIZE ;
                maxBitmapPool = getMaxAvailableSize(context, BITMAP_POOL_LIMIT_SIZE);
            }
            else{
                maxMemCache = getMaxAvailableSize( context, MEM_CACHE_LIMIT_SIZE);
            }
            // A pool is created only for a positive size, so with a zero share bitmapPool stays
            // null unless one was supplied.
            if(maxBitmapPool > 0) {
              bitmapPool = new LruBitmapPool(maxBitmapPool);
            }
            // The cache is given the pool, which may be null, before being resized to the computed
            // size.
            if( memCache != null ){
                memCache.setBitmapPool(bitmapPool);
                memCache.resize( maxMemCache );
            }
            if(byteArrayPool == null) {
                byteArrayPool = new ByteArrayPool(DEFAULT_BYTE_POOL_SIZE);
            }
            // The default dispatcher shares the same disk cache and bitmap pool instances that are
            // handed to the singleton below.
            if(taskDispatcher == null ){
                taskDispatcher = new VolleyDispatcher(context,fileCache,bitmapPool);
            }
            // Publishes every component to the singleton; setBitmapPool there stops the async
            // dispatcher of any different pool it already held.
            Phenix.instance().setTaskDispatcher( taskDispatcher );
            Phenix.instance().setFileCache(fileCache);
            Phenix.instance().setMemCache(memCache);
            Phenix.instance().setBitmapPool(bitmapPool);
            Phenix.instance().setByteArrayPool(byteArrayPool);

            // Marked only after publishing, so an exception earlier in build leaves the builder
            // open for another attempt.
            hasBuilder = true ;
            return Phenix.instance();
        }

    }

}
