/*
 * Binds image urls to views, as an ImageView's image or as any view's background. Cache hits are
 * served wrapped in DrawableProxy, and misses start a download through the subclass. Two maps,
 * imageViews and backgroundViews, hold for each view either the awaited url string or the bound
 * proxy. bind fills these maps on the main thread. The download callbacks post messages to a
 * main-looper handler: 1001 for done, 1002 for progress and 1003 for failed. handleMessage then
 * replaces url placeholders with proxies, shows progress images, or drops the views.
 * progressDrawables and scaleTypes remember the progress image shown during a download and the
 * ImageView's earlier scale type to restore. recycle, flushImg2Cache, unbindAll and flushCache2Img
 * release proxies or real drawables and rebind them later.
 */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.CalledFromWrongThreadException;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ImageBinder implements Handler.Callback{
    private static final String Tag = "ImageBinder";
    
    /**
     * GPU模式：为true时，unbindAll()会解除view与图片的绑定，
     * 之后可通过flushCache2Img()重新绑定
     */
    private  boolean inGPUMode = false;
    
    protected BitmapConvertor mConvertor;
    
    /**
     * Builds a placeholder image for a url at a given percentage. bind asks for 0, and
     * onImageProgress asks for multiples of ten.
     */
    public static interface ProgressImageMaker {
        Drawable getProgressImage(int process,String url);
    }
    
    /**
     * Returning true keeps the view waiting for the url instead of unbinding it.
     */
    public static interface ImageBinderFailedListener {
        /**
         * Called on the main thread from unbindFailed, once for each view still waiting on the
         * failed url.
         */
        boolean onBindFailed(String url, boolean isBackground, View view);
    }
    
    private ProgressImageMaker mProgressImageMaker;
    
    private boolean showProgress = false;
    
    /**
     * Applied while a progress image is shown. The view's own scale type is saved in scaleTypes
     * and restored by bindImage.
     */
    private ImageView.ScaleType mProgressScaleType = ImageView.ScaleType.CENTER;
    
    /**
     * 应用级引用
     */
    private Application application;
    
    /**
     * 动画Id
     */
    private int animationId;
    
    /**
     * 图片绑定监听器
     */
    private ImageBinderListener imageBinderListener;
    /**
     * 断错发生监听器
     */
    private ImageBinderFailedListener failedListener;
    
    /**
     * Used after a download finishes, whereas getDrawableInMem is used at bind time. A null result
     * makes handleMessage treat the url as failed.
     */
    protected abstract Drawable getDrawable(String url);
    
    /**
     * 从所维护的内存缓存中获取数据
     */
    protected abstract Drawable getDrawableInMem(String url);
    
    /**
     * 下载图片，由子类实现
     */
    protected abstract void downloadImg(String url);
    
    protected abstract void downloadImg(String url, BitmapCreator creator);
    
    /**
     * Called when a view is rebound to a different url while its old url is still pending.
     */
    protected abstract void cancelDownload(String url);
    
    /**
     * Receives real drawables released by DrawableProxy.flushImg2Cache.
     */
    protected abstract void releaseDrawable(Drawable drawable);
    
    /**
     * view与其绑定的url或代理对象，以及下载中显示的进度图片和view原有的ScaleType
     */
    private Map imageViews = new ConcurrentHashMap();
    private Map backgroundViews = new ConcurrentHashMap();
    /**
     * Maps a view to the progress image shown on it. For TBDrawable entries, the ImagePool handle
     * is released when the image is replaced, bound over, or cleared by recycle.
     */
    private Map progressDrawables = new ConcurrentHashMap();
    /**
     * Maps an ImageView to the scale type it had before a progress image replaced it.
     */
    private Map scaleTypes = new ConcurrentHashMap();
    
    /**
     * Bound to the main looper, so download callbacks from any thread end up in handleMessage on
     * the UI thread.
     */
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper(),this);
    
    /**
     * 记录平台是否开启硬件加速（persist.sys.ui.hw）
     */
    private boolean hwUIFlag = false;
    
    public ImageBinder(){}
    
    
    /**
     * 
     * 构造函数
     * 
     * @param id 设置的动画id，如果动画id为0，那么view是没有动画的
     */
    public ImageBinder(int id,Application app) {
        this();
        this.animationId = id;
        this.application = app;
    };
    
    /**
     * 
     * @param id
     * @param app
     * @param convertor
     */
    public ImageBinder(int id,Application app,BitmapConvertor convertor) {
        this();
        this.animationId = id;
        this.application = app;
        this.mConvertor = convertor;
    };
    
    private Drawable getProgressImage(int process,String url){
        return mProgressImageMaker != null ? mProgressImageMaker.getProgressImage(process,url) : null;
    }
    
    private DrawableProxy obtainProxy(String url) {
        // Checks only the memory cache. A null result tells bind that a download is needed.
        Drawable realDrawable = getDrawableInMem(url);
        if (realDrawable != null) {
            DrawableProxy sp = DrawableProxy.obtain(realDrawable, url,this);
            return sp;
        }
        
        return null;
    }
    /**
     * @param map
     *            image view对象Map
     * @param url
     *            要取消绑定的url
     * @param isBckgroup
     *            是否是后台图
     */
    private void unbindFailed(Map map, String url, boolean isBckgroup) {
        // Works on a snapshot of the entries, so removing views during the loop does not disturb
        // iteration. Views that already show a proxy are left untouched.
        Object[] views = map.entrySet().toArray();
        for (int i = 0; i < views.length; i++) {
            Object v = ((Map.Entry) views[i]).getValue();
            if (v instanceof String) {
                if (url.equals(v)) {
                    View view = (View) ((Map.Entry) views[i]).getKey();
                    boolean remove = true;
                    if (failedListener != null) {
                        // A listener returning true keeps the url placeholder, so a later download
                        // of the same url can still bind the view.
                        remove = !failedListener.onBindFailed(url, isBckgroup, view);
                    }
                    if (remove) {
                        map.remove(view);
                    }
                }
            }
        }
    }
    /**
     * 进度图片绑定处理
     * @param map
     *            imageview对象
     * @param url
     *            图片url
     * @param isBckgroup
     *            是否为背景Drawable
     * @param progressDrawable
     *            要绑定的image
     * @return void
     */
    private void bindProgress(Map map, String url, boolean isBckgroup,
            Drawable progressDrawable) {
        if (progressDrawable == null)
            return;
        // Only views whose entry is still this url receive the progress image.
        Object[] views = map.entrySet().toArray();
        for (int i = 0; i < views.length; i++) {
            Object value = ((Map.Entry) views[i]).getValue();
            if (value instanceof String) {// 显示进度条是绑定到url
                if (url.equals(value)) {
                    View view = (View) ((Map.Entry) views[i]).getKey();
                    
                    Drawable oldDrawable = (Drawable) progressDrawables.get(view);
                    // Releases the previous progress image's ImagePool handle before replacing it.
                    if(oldDrawable != null && oldDrawable instanceof TBDrawable){
                        ImagePool.instance().releaseImageHandler(((TBDrawable)oldDrawable).getImageHandler());
                    }
                    progressDrawables.put(view, progressDrawable);
                    
                    boolean handled = false;
                    if (imageBinderListener != null) {
                        handled = imageBinderListener.onProgressBind(url,progressDrawable, view);
                    }
                    if (!handled) {
                        // The view's type decides: an ImageView gets the image with
                        // mProgressScaleType, and any other view gets it as its background.
                        if(view instanceof ImageView){
                            ((ImageView)view).setScaleType(mProgressScaleType);
                            ((ImageView)view).setImageDrawable(progressDrawable);
                        } else {
                            view.setBackgroundDrawable(progressDrawable);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 图片绑定
     * 
     * @param map
     *            image view对象Map
     * @param url
     *            图片url
     * @param isBckgroup
     *            是否为背景drawable
     */
    private void bindImage(Map map, String url, boolean isBckgroup,DrawableProxy _p) {
        Object[] views = map.entrySet().toArray();
        for (int i = 0; i < views.length; i++) {
            Object value = ((Map.Entry) views[i]).getValue();
            if (value instanceof String) {//显示进度条时，map中存储的为string
                if (url.equals(value)) {
                    // The passed proxy serves only the first matching view. Each further view
                    // waiting on the same url gets its own proxy from getDrawable, since a proxy
                    // tracks a single bound view.
                    DrawableProxy p = _p;
                    _p = null;
                    if(p == null){
                        p = obtainProxyFromDrawable(url);
                    }
                    if (p != null) {
                        View view = (View) ((Map.Entry) views[i]).getKey();
                        Drawable oldDrawable = (Drawable) progressDrawables.get(view);
                        // Only TBDrawable progress entries are released and removed here; other
                        // progress drawables stay in the map.
                        if(oldDrawable != null && oldDrawable instanceof TBDrawable){
                            ImagePool.instance().releaseImageHandler(((TBDrawable)oldDrawable).getImageHandler());
                            progressDrawables.remove(view);
                        }
                        boolean handled = false;
                        if (imageBinderListener != null) {
                            handled = imageBinderListener.onImageBind(url, isBckgroup,
                                             p.getRealDrawable(), view);
                        }
                        // A handling listener owns the display, so the view is dropped from the
                        // map and nothing stays bound.
                        if (handled) {
                            // 取消绑定
                            map.remove(view);
                            continue;
                        }
                        // 绑定image到imageview
                        if (isBckgroup)
                            view.setBackgroundDrawable(p);
                        else {
                            if (view instanceof ImageView) {
                                ImageView imageView = (ImageView) view;
                                // Restores the scale type saved before the progress image. The
                                // saved entry stays in the map.
                                if(scaleTypes.get(view) != null){
                                    imageView.setScaleType((ImageView.ScaleType) scaleTypes.get(view));
                                }
                                imageView.setImageDrawable(p);
                            }
                        }
                        // 设置动画，未设定动画id，动画为null
                        if (animationId != 0) {
                            Animation anim = AnimationUtils.loadAnimation(application, animationId);
                            view.startAnimation(anim);
                            TaoLog.Logd(Tag, "animation:" + view.toString());
                        }
                        p.setBindedView(view);
                        // Replacing the url placeholder with the proxy marks the view as loaded. A
                        // later bind with the same url then returns true early.
                        map.put(view, p);// 填入已经下载好的图片缓冲Map
                        TaoLog.Logd(Tag, "image download and bind:" + url);
                    }
                }
            }
        }
    }
    
    private boolean bind(String url, View view, Map map, boolean isBckgroud) {
        return bind(url, view, map, isBckgroud,null);
    }
    
    @SuppressWarnings("unchecked")
    private boolean bind(String url, View view, Map map, boolean isBckgroud,BitmapCreator creator) {
        // The view maps and views may only be touched on the main thread; any other thread gets
        // CalledFromWrongThreadException.
        if (Thread.currentThread().getId() != Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        
        boolean binded = false;
        // 判断当前是否已经绑定了DrawableProxy
        Object proxy = map.get(view);
        if (proxy != null) {
            if (proxy instanceof DrawableProxy) {
                // 1. 判断是不是已经绑定了需要的图片，如果是则不再绑定。否则进行2,3
                // 2. 解除与view的关联
                // 3. drawableProxy对象回收利用
                if (url != null&&url.equals(((DrawableProxy) proxy).getUrl())&&!((DrawableProxy)proxy).isRecycled()) {
                    // The same url is already loaded and the proxy is not recycled, so nothing
                    // more is needed.
                    TaoLog.Logi(Tag, "rebind and loaded:" + url);
                    return true;
                } else {
                    // For a different url or a recycled proxy, the view is detached first so it
                    // stops drawing a proxy that is about to go back to the pool.
                    if (isBckgroud) {
                        view.setBackgroundDrawable(null);
                    } else {
                        ((ImageView) view).setImageDrawable(null);
                    }
                    ((DrawableProxy) proxy).recycle();
                }
            } else if (proxy.equals(url)){// 已经绑定了相同的url，还在下载
                // The same url is still downloading. The pending download will bind this view, so
                // false is returned without starting another download.
                TaoLog.Logi(Tag, "rebind and loading:" + url);
                return false;
            } else{ // 当前绑定的url不是需要绑定的url，而是旧的url
                // The previous url is still pending, so its download is cancelled. Its string
                // entry is overwritten below.
                cancelDownload((String)proxy);
            }
        }

        // A null url clears the map entry and reports success. The view keeps whatever drawable it
        // still shows unless a proxy was detached above.
        if (url == null) {
            TaoLog.Logi(Tag,"url is null error");
            map.remove(view);
            return true;
        }
        
        DrawableProxy p = obtainProxy(url);
        if (p != null) {// 命中cache，刷新使用
            p.setBindedView(view);
        
            if(imageBinderListener != null){
                // A listener returning false leaves the display to the binder; true means the
                // listener showed the image itself.
                if (!imageBinderListener.onImageBind(url, isBckgroud,p.getRealDrawable(), view)) {
                    TaoLog.Logd(Tag, "done:" + url);
                    if (isBckgroud)
                        view.setBackgroundDrawable(p);
                    else 
                        ((ImageView) view).setImageDrawable(p);
                }
            } else{
                TaoLog.Logd(Tag, "done:" + url);
                if (isBckgroud)
                    view.setBackgroundDrawable(p);
                else 
                    ((ImageView) view).setImageDrawable(p);
            }
            // The proxy is stored even when the listener handled the display.
            map.put(view, p);
            binded = true;
            TaoLog.Logd(Tag, "image binded:" + url);
        } else {// 未命中cache，下载
            TaoLog.Logd(Tag, "image to be downloaded:" + url);
            if(isShowProgress()&& mProgressImageMaker != null){
                // Saves the ImageView's scale type before the progress image overrides it. This is
                // skipped when the view was already waiting on another url and a type is saved. In
                // a chain of rebinds, url A then url B, the type saved for A is kept rather than
                // overwritten by mProgressScaleType.
                if(!isBckgroud && view instanceof ImageView
                        && !(proxy instanceof String && scaleTypes.containsKey(view))){
                    scaleTypes.put(view, ((ImageView) view).getScaleType());
                }
                Drawable progress = mProgressImageMaker.getProgressImage(0,url);
                if(progress != null){
                    boolean handled = false;
                    if(imageBinderListener != null){
                        handled = imageBinderListener.onProgressBind(url, progress, view);
                    }
                    if(!handled){
                        if (isBckgroud)
                            view.setBackgroundDrawable(progress);
                        else {
                            ((ImageView) view).setScaleType(mProgressScaleType);
                            ((ImageView) view).setImageDrawable(progress);
                        }
                    }
                    // Recorded even when the listener handled the progress display, so the image's
                    // handle can be released later.
                    progressDrawables.put(view, progress);
                }
            }
            // The url string marks the view as waiting. bindImage and unbindFailed match views by
            // this value.
            map.put(view, url);// url占位
            if(creator == null){
                downloadImg(url);
            }else {
                downloadImg(url,creator);
            }
            
        }

        // true on a cache hit, for a null url, or when the url is already loaded. false means the
        // image will arrive later through handleMessage.
        return binded;
    }
    
    /**
     * 将ImageBinder所维护的未回收代理对象转存为非代理对象，以对GPU管理的图片进行释放
     */
    @SuppressWarnings("unchecked")
    void unbindAll(boolean forceFlush2Image) {
        if (Thread.currentThread().getId() != Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        // Reset on every call, and only set again when forceFlush2Image is true.
        hwUIFlag = false;
        // 当前硬件是否支持硬件加速
        if(forceFlush2Image){
            try {
                // Reads the system property persist.sys.ui.hw through reflection on
                // android.os.SystemProperties.getBoolean, with false as the default. Any
                // reflection failure leaves the flag false.
                Class cls = Class.forName("android.os.SystemProperties");
                @SuppressWarnings({ "rawtypes" })
                Class[] types = new Class[] { String.class, boolean.class };
                Method method = cls.getMethod("getBoolean", types);
                Object[] params = new Object[] { "persist.sys.ui.hw",
                        Boolean.FALSE };
                Object obj = method.invoke(cls, params);
                hwUIFlag = (Boolean) obj;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        
        // Every background proxy drops its real drawable. In hardware or GPU mode, the view is
        // also cleared and its entry turned back into the url string so flushCache2Img can rebind
        // it.
        Object[] bfc = backgroundViews.entrySet().toArray();
        for (int i = 0; i < bfc.length; i++) {
            Object v = ((Map.Entry) bfc[i]).getValue();
            if (v != null) {
                if (v instanceof DrawableProxy)
                    ((DrawableProxy) v).flushImg2Cache();
                if (hwUIFlag||inGPUMode) {
                    View backgroundView = (View) ((Map.Entry) bfc[i]).getKey();
                    backgroundView.setBackgroundDrawable(null);
                    if(v instanceof DrawableProxy){
                        String url = ((DrawableProxy) v).getUrl();
                        // A recycled proxy has a null url, so its proxy entry is left as it is.
                        if(url != null){
                            backgroundViews.put(backgroundView, url);
                        }
                    }
                }
                    
            }
        }
        
        // The same pass for foreground views, whose keys are cast to ImageView.
        bfc = imageViews.entrySet().toArray();
        for (int i = 0; i < bfc.length; i++) {
            Object v = ((Map.Entry) bfc[i]).getValue();
            if (v instanceof DrawableProxy)
                ((DrawableProxy) v).flushImg2Cache();
            if(hwUIFlag||inGPUMode){
                ImageView bgView = (ImageView) ((Map.Entry) bfc[i]).getKey();
                bgView.setImageDrawable(null);
                if(v instanceof DrawableProxy){
                    String url = ((DrawableProxy) v).getUrl();
                    if(url != null){
                        imageViews.put(bgView, url);
                    }
                }
            }
        }
    }

    /**
     * 销毁
     */
    public abstract void destroy();

    /**
     * 清空缓存
     */
    protected abstract void clearCache();

    public abstract void pauseDownload();
    
    public abstract void stop();

    public abstract void resume();
    
    public abstract void resumeDownload();

    /**
     * 清理掉所有的绑定，回收代理对象并释放进度图片
     */
    public void recycle() {
        if (Thread.currentThread().getId() != Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        // Proxies are recycled and detached from their views. Entries still holding url strings
        // are removed by clear without touching their views.
        Object[] bfc = backgroundViews.entrySet().toArray();
        for (int i = 0; i < bfc.length; i++) {
            Object v = ((Map.Entry) bfc[i]).getValue();
            if (v instanceof DrawableProxy) {
                ((DrawableProxy) v).recycle();
                View backgroundView = (View) ((Map.Entry) bfc[i]).getKey();
                backgroundView.setBackgroundDrawable(null);
            }
        }
        backgroundViews.clear();
        
        bfc = imageViews.entrySet().toArray();
        for (int i = 0; i < bfc.length; i++) {
            Object v = ((Map.Entry) bfc[i]).getValue();
            if (v instanceof DrawableProxy) {
                ((DrawableProxy) v).recycle();
                ImageView bgView = (ImageView) ((Map.Entry) bfc[i]).getKey();
                bgView.setImageDrawable(null);
            }
        }
        imageViews.clear();
        
        // Releases the ImagePool handles of TBDrawable progress images before the map is cleared.
        bfc = progressDrawables.entrySet().toArray();
        for (int i = 0; i < bfc.length; i++) {
            Drawable progress = (Drawable) ((Map.Entry) bfc[i]).getValue();
            if(progress != null && progress instanceof TBDrawable){
                ImagePool.instance().releaseImageHandler(((TBDrawable)progress).getImageHandler());
            }
        }
        progressDrawables.clear();
        
        scaleTypes.clear();
        // Lets the subclass empty its own cache after all bindings are gone.
        clearCache();
    }

    /**
     * 让所有代理对象释放其持有的真实Drawable
     */
    public void flushImg2Cache() {
        if (Thread.currentThread().getId() != Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        // Keeps every binding and only drops the real drawables, so a later draw reloads each one
        // from the memory cache through DrawableProxy.draw.
        Object[] bfc = backgroundViews.entrySet().toArray();
        for (int i = 0; i < bfc.length; i++) {
            Object v = ((Map.Entry) bfc[i]).getValue();
            if (v instanceof DrawableProxy)
                ((DrawableProxy) v).flushImg2Cache();
        }
        bfc = imageViews.entrySet().toArray();
        for (int i = 0; i < bfc.length; i++) {
            Object v = ((Map.Entry) bfc[i]).getValue();
            if (v instanceof DrawableProxy)
                ((DrawableProxy) v).flushImg2Cache();
        }
    }

    /**
     * 按需将bitmap，重新从内存中取出
     */
    public void flushCache2Img() {
        // Acts only when hwUIFlag from the last unbindAll or inGPUMode is set, which are the cases
        // where unbindAll turned proxies back into url strings.
        if (hwUIFlag || inGPUMode) {
            {
                Object[] bfc = backgroundViews.entrySet().toArray();
                for (int i = 0; i < bfc.length; i++) {
                    Object key = ((Map.Entry) bfc[i]).getValue();
                    View bgView = (View) ((Map.Entry) bfc[i]).getKey();
                    if (key instanceof String) {
                        // The entry is removed before rebinding. Otherwise bind would find the
                        // same url string, take it for a running download and return without
                        // binding. bind's main-thread check applies here too.
                        backgroundViews.remove(bgView);
                        setBackgroundDrawable((String) key, bgView);
                    }
                }
            }
            
            {
                Object[] views_ = imageViews.entrySet().toArray();
                for (int i = 0; i < views_.length; i++) {
                    Object key = ((Map.Entry) views_[i]).getValue();
                    ImageView view = (ImageView) ((Map.Entry) views_[i]).getKey();
                    if (key instanceof String) {
                        imageViews.remove(view);
                        setImageDrawable((String) key,view);
                    }
                }
            }
        }
    }
    
    /**
     * 下载进度回调，生成进度图片并发送到UI线程绑定
     * @param url 绑定的url
     * @param completeSize
     * @param totalSize
     */
    protected void onImageProgress(String url,int completeSize,int totalSize) {
        if(isShowProgress()){
            TaoLog.Logd(Tag, "image onProgress:" + completeSize + "/" + totalSize);
            // Only urls still awaited by some view get a progress image; containsValue scans all
            // values.
            if (backgroundViews.containsValue(url)||imageViews.containsValue(url)) {
                Message msg = Message.obtain();
                msg.what = 1002;
                // The percentage is rounded down to a multiple of ten. For completeSize 37 and
                // totalSize 100, 37*10/100 is 3, and 3*10 gives 30. A totalSize of 0 raises
                // ArithmeticException from the integer division.
                msg.obj = getProgressImage((completeSize*10/totalSize)*10,url);
                msg.getData().putString("url", url);
                // A null progress image from the maker is not sent.
                if(msg.obj != null){
                    handler.sendMessage(msg);
                }
            }
        }
    }
    
    /**
     * 图片下载完成后回调
     * @param url
     * @param delayScale
     */
    protected void onImageDownloaded(String url,int delayScale) {
        TaoLog.Logd(Tag, "image download:" + url);
        if (backgroundViews.containsValue(url)||imageViews.containsValue(url)) {
            // 如果已经绑定了相同的url_
            Message msg = Message.obtain();
            msg.what = 1001;
            // The proxy is created on the calling thread before posting. It is null when
            // getDrawable returns nothing, and handleMessage then treats the url as failed.
            msg.obj = obtainProxyFromDrawable(url);
            msg.getData().putString("url", url);
            // The delay is delayTime multiplied by delayScale, in milliseconds. For example,
            // delayTime 100 and delayScale 3 give 300 ms.
            if (delayTime != 0) {
                handler.sendMessageDelayed(msg, delayTime * delayScale);
            } else {
                handler.sendMessage(msg);
            }
        }
    }
    /**
     * 下载图片失败后回调
     * @param url
     * @param why
     */
    protected void onImageDownloadedFailed(String url,int why) {
        TaoLog.Logd(Tag, "image download Failed:" + url);
        // The url goes to the main thread, where every view still waiting on it is offered to the
        // failed listener.
        if (backgroundViews.containsValue(url)||imageViews.containsValue(url)) {
            // 如果已经绑定了相同的url_
            Message msg = Message.obtain();
            msg.what = 1003;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    private DrawableProxy obtainProxyFromDrawable(String url) {
        Drawable realDrawable= getDrawable(url);
        if (realDrawable != null) {
            DrawableProxy sp = DrawableProxy.obtain(realDrawable, url,this);
            return sp;
        }
        
        return null;
    }

    /**
     * 在UI线程中处理图片下载完成（1001）、下载进度（1002）和下载失败（1003）的消息
     */
    @Override
    @SuppressWarnings({ "unchecked" })
    public boolean handleMessage(Message msg) {
        if (msg.what == 1001) {
            // 刷新所有已下载，但未绑定到image view的image
            DrawableProxy p = (DrawableProxy) msg.obj;
            // No drawable could be obtained, so the download is handled as a failure.
            if(p == null){
                String url = msg.getData().getString("url");
                unbindFailed(backgroundViews,url,true);
                unbindFailed(imageViews,url,false);
                return true;
            }
            // 首先刷新背景，后刷新前景
            bindImage(backgroundViews, p.getUrl(), true,p);
            // If no background view took the proxy, it is offered to foreground views. Otherwise
            // each foreground view gets a fresh proxy.
            if(p.getBindedView() == null){
                bindImage(imageViews, p.getUrl(), false,p);
            }else {
                bindImage(imageViews, p.getUrl(), false,null);//此处传入的proxy参数为空,因此需要重新生成
            }
            // A proxy that found no waiting view goes back to the pool.
            if(p.getBindedView() == null){//图片没有找到绑定的view，回收代理对象
                p.recycle();
            }
            return true;
        }else if(msg.what == 1002){//接收到进度图片，绑定下载进程图片
            String url = msg.getData().getString("url");
            Drawable progressDrawable = (Drawable)msg.obj;
            // Progress images go to every view still waiting on the url, both background and
            // foreground.
            bindProgress(backgroundViews, url, true,progressDrawable);
            bindProgress(imageViews, url, false,progressDrawable);
            return true;
        }else if(msg.what == 1003){//接收到下载图片失败通知
            String url = (String)msg.obj;
            unbindFailed(backgroundViews,url,true);
            unbindFailed(imageViews,url,false);
            return true;
        }
        // Any other message code is not handled here.
        return false;
    }

    /**
     * 设置图片绑定的延迟时间
     * @param time
     */
    private long delayTime = 0;
    public void setDelayTime(long time) {
        // Read by onImageDownloaded. 0 posts download results without delay.
        delayTime = time;
    }
    
    /**
     * 绑定后台图片
     * 
     * @param url
     *            图片url
     * @param view
     *            要绑定图片的view
     * @return boolean true :绑定成功
     */
    public boolean setBackgroundDrawable(String url, View view) {
        // Returns true only when the image is bound right away or the url is null; false means it
        // will arrive later.
        return bind(url, view, backgroundViews, true);
    }
    
    public boolean setBackgroundDrawable(String url, View view,BitmapCreator creator) {
        return bind(url, view, backgroundViews, true,creator);
    }
    /**
     * 绑定前景图片
     * 
     * @param url
     *            图片url
     * @param view
     *            要绑定图片的view
     * 
     * @return boolean true :绑定成功
     */
    public boolean setImageDrawable(String url, ImageView view) {
        // The foreground counterpart of setBackgroundDrawable, with the same return value.
        return bind(url, view, imageViews, false);
    }
    
    public boolean setImageDrawable(String url, ImageView view,BitmapCreator creator) {
        return bind(url, view, imageViews, false,creator);
    }
    
    /**
     * 延迟绑定前景图片
     * 
     * @param url
     *            图片url
     * @param view
     *            要绑定图片的view
     * 
     * @return boolean true :绑定成功,false: 绑定失败
     */
    public abstract boolean setImageDrawableDelay(String url, ImageView view);

    /**
     * 设置进度图片生成器
     * @param imgMaker
     */
    public void setProgressImageMaker(ProgressImageMaker imgMaker) {
        this.mProgressImageMaker = imgMaker;
    }
    
    /**
     * 设置图片绑定监听器
     * @param listener
     */
    public void setImageBinderListener(ImageBinderListener listener) {
        this.imageBinderListener = listener;
    }
    /**
     * 设置断绑定失败监听器
     * @param listener
     */
    public void setImageBinderFailedListener(ImageBinderFailedListener listener) {
        this.failedListener = listener;
    }

    /**
     * @param showProgress the showProgress to set
     */
    public void showProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * @return the showProgress
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * @param progressScaleType the progressScaleType to set
     */
    public void setProgressScaleType(ImageView.ScaleType progressScaleType) {
        this.mProgressScaleType = progressScaleType;
    }

    /**
     * @param binmGPUMode
     *            ismInGPUMode
     */
    public void setmInGPUMode(boolean binmGPUMode) {
        // Read by unbindAll and flushCache2Img. When true, views are unbound and rebound whatever
        // the hardware property says.
        this.inGPUMode = binmGPUMode;
    }
    
    public boolean ismInGPUMode() {
        return inGPUMode;
    }
    

    /** Told when a picture (or its progress picture) is about to be put on a view; true = the listener did it. */
    public interface ImageBinderListener {
        /**
         * Callers in this class pass the background flag as the second argument.
         */
        boolean onImageBind(String url, boolean isLocalUrl, Drawable drawable, View parent);

        boolean onProgressBind(String url, Drawable progressImage, View parent);
    }
}
