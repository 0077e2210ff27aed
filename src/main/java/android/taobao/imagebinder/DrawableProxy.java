/*
 * Wraps a real Drawable for one url so that a view can keep a stable drawable while the bitmap
 * behind it is released and reloaded, and recycles wrappers through a static free list.
 * ImageBinder gets proxies from obtain(), ties each to a view with setBindedView, and later calls
 * flushImg2Cache to drop only the real drawable or recycle to return the proxy to the pool. When
 * draw finds the real drawable gone and the proxy not recycled, it asks the binder's memory cache
 * again. If that misses, it rebinds the url on the view once. Most Drawable calls forward to the
 * real drawable when present and otherwise fall back to the base class or do nothing.
 */
package android.taobao.imagebinder;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * DrawableProxy
 * 
 * ImageBinder用来承载Drawable的代理类，内部维护了一个Drawable引用
 * 
 * UI线程绘图时，会调用DrawableProxy的draw()函数，如果代理对象拥有一个
 * 有效的Drawable引用，就绘制之；如果Drawable引用已被释放且未回收，就尝试reload；
 */
public class DrawableProxy extends Drawable {
    private static final String Tag = "DrawableProxy";
    
    
    /**
     * 对象池中的下一个DrawableProxy
     */
    protected DrawableProxy mNext;
    
    /**
     * Head of a singly linked free list threaded through mNext. It is guarded by poolLock together
     * with poolSize.
     */
    private static DrawableProxy pool;
    
    private static Object poolLock = new Object();
    
    /**
     * Number of pooled proxies. recycle stops adding once this reaches 50, so at most 50 idle
     * proxies are kept.
     */
    private static int poolSize = 0;
    
    /**
     * Null after flushImg2Cache or recycle, so every forwarding method checks it before use.
     */
    protected Drawable mRealDrawable;
    
    /**
     * 其绑定的view，可能为空，所以需要判断
     */
    private View bindedView;
    
    /**
     * 所表示图片的url
     */
    private String url;
    
    /**
     * 标记资源是否被回收
     */
    private boolean recycled;
    
    
    /**
     * Source for the reload in draw and receiver of released drawables. recycle sets it to null.
     */
    private ImageBinder binder;
    
    /**
     * constructor
     */
    private DrawableProxy(Drawable realDrawable,String url,ImageBinder binder) {
        TaoLog.Logd(Tag, "create DrawableProxy:" + url);
        mRealDrawable = realDrawable;
        this.url = url;
        this.recycled = false;
        this.binder = binder;
        // Copies the real drawable's bounds into the proxy's own base bounds, so realDrawable must
        // be non-null here. super is used so the bounds are not pushed straight back into the same
        // drawable.
        super.setBounds(mRealDrawable.getBounds());
    }
    
    /**
     * 当需要一个新的DrawableProxy时，通过这个函数获取，而不是直接new，
     * 优先从对象池中取
     * 
     * @param realDrawble
     * @param url
     * @param binder
     * @return
     */
    public static DrawableProxy obtain(Drawable realDrawble,String url,ImageBinder binder) {
        DrawableProxy sp;
        
        // Pops the pool head under the lock. A reused proxy gets the new url, binder and drawable
        // and a cleared recycled flag. It keeps the zero bounds set by recycle and has no bound
        // view until setBindedView.
        synchronized (poolLock) {
            if (pool != null) {
                sp = pool;
                pool = sp.mNext;
                sp.mNext = null;
                sp.recycled = false;
                sp.url = url;
                sp.binder = binder;
                sp.mRealDrawable = realDrawble;
                poolSize --;
                
                return sp;
            }
        }
        
        // The pool is empty, so a fresh proxy takes its bounds from realDrawable.
        sp = new DrawableProxy(realDrawble,url,binder);
        
        return sp;
    }

    @Override
    public void clearColorFilter() {
        if (mRealDrawable != null) mRealDrawable.clearColorFilter();
    }

    @Override
    public void draw(Canvas canvas) {
        // recycled is tested first because recycle also clears binder and url, so only a flushed
        // proxy, not a pooled one, may reload.
        if (!recycled && mRealDrawable == null) {//必须先判断已经回收
            TaoLog.Logd(Tag, "reload:" + url);
            // Looks only in the memory cache; no download is started from draw.
            mRealDrawable = binder.getDrawableInMem(url);
            if (mRealDrawable == null) {
                if (bindedView != null) {
                    // Marking the proxy recycled before rebinding makes bind treat it as stale
                    // when it finds it in its map for this view. bind then detaches and recycles
                    // it instead of returning early for the same url.
                    recycled = true;//一次recycle，只尝试reload一次
                    
                    // The view shows this proxy as its background only if it was bound as a
                    // background; otherwise the view is treated as an ImageView.
                    if(bindedView.getBackground() == this){
                        binder.setBackgroundDrawable(url, bindedView);
                    }else{
                        binder.setImageDrawable(url, (ImageView) bindedView);
                    }
                }
                
            } else if (mRealDrawable.getBounds().left == 0 &&
                    mRealDrawable.getBounds().right == 0 &&
                    mRealDrawable.getBounds().top == 0&&
                    mRealDrawable.getBounds().bottom == 0) {//reload时为全0，需要继承本次实际bounds
                // Reloaded drawables can come back with empty bounds, for example (0,0,0,0). They
                // take the bounds recorded on the proxy, such as those an ImageView set while no
                // drawable was held.
                mRealDrawable.setBounds(getBounds());
                
                if (bindedView != null) {//可能view不再有效
                    // Layout and redraw are requested because the reloaded drawable's intrinsic
                    // size may differ. Drawing is skipped this pass and happens on the invalidate.
                    bindedView.requestLayout();
                    bindedView.invalidate();
                    
                    return ;
                }
            }
        }
        
        
        if (mRealDrawable != null) {
            // The proxy's bounds are pushed on every draw, so the real drawable follows any bounds
            // change made on the proxy.
            mRealDrawable.setBounds(getBounds());
            mRealDrawable.draw(canvas);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Hands any still-held drawable back to the binder when the proxy is garbage collected.
        flushImg2Cache();
        super.finalize();
    }

    protected void flushImg2Cache() {
        TaoLog.Logd(Tag, "cache img:" + url);
        
        if (mRealDrawable != null) {
            // The field is cleared before the drawable goes to releaseDrawable, so this proxy
            // never draws a released drawable. The view binding stays, so draw can reload it
            // later.
            Drawable d = mRealDrawable;
            mRealDrawable = null;
            binder.releaseDrawable(d);
        }
    }

    protected View getBindedView() {
        return bindedView;
    }

    @Override
    public int getChangingConfigurations() {
        return mRealDrawable != null?
                mRealDrawable.getChangingConfigurations():super.getChangingConfigurations();
    }

    @Override
    public int getIntrinsicHeight() {
        return mRealDrawable != null?
                mRealDrawable.getIntrinsicHeight() : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mRealDrawable != null?
                mRealDrawable.getIntrinsicWidth() : super.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mRealDrawable != null?
                mRealDrawable.getMinimumHeight() : super.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return mRealDrawable != null?
                mRealDrawable.getMinimumWidth() : super.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        // An empty proxy reports 0, which is PixelFormat.UNKNOWN.
        return mRealDrawable != null? mRealDrawable.getOpacity() : 0;
    }

    @Override
    public boolean getPadding(Rect padding) {
        return mRealDrawable != null?
                mRealDrawable.getPadding(padding) : super.getPadding(padding);
    }

    /**
     * 引用对象的真实Drawable对象
     * @return
     */
    public Drawable getRealDrawable() {
        return mRealDrawable;
    }

    @Override
    public int[] getState() {
        return mRealDrawable != null? mRealDrawable.getState() : super.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return mRealDrawable != null?
                mRealDrawable.getTransparentRegion() : super.getTransparentRegion();
    }

    protected String getUrl() {
        return url;
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) throws IOException,
            XmlPullParserException {
        if (mRealDrawable != null) mRealDrawable.inflate(r, parser, attrs);
    }

    protected boolean isRecycled() {
        return recycled;
    }

    @Override
    public boolean isStateful() {
        return mRealDrawable != null? mRealDrawable.isStateful() : super.isStateful();
    }

    /**
     * 回收代理对象：释放真实Drawable，解除与url、view和ImageBinder的关联，
     * 并在对象池未满时放回对象池
     */
    protected void recycle() {
        TaoLog.Logd(Tag, "recycle:" + url);
        
        // Runs while binder is still set, since flushImg2Cache hands the drawable to it.
        flushImg2Cache();
        
        recycled = true;
        url = null;
        bindedView = null;
        binder = null;
        
        // Zero bounds mark a pooled proxy. This setBounds call does not forward anywhere because
        // mRealDrawable is already null.
        setBounds(0, 0, 0, 0);//回收后清空bounds
        
        synchronized (poolLock) {
            // Once 50 proxies are pooled, further recycled proxies are left for the garbage
            // collector.
            if (poolSize < 50) {
                mNext = pool;
                pool = this;
                poolSize ++;
            }
        }
        
    }

    @Override
    public void setAlpha(int alpha) {
        if (mRealDrawable != null) {
            mRealDrawable.setAlpha(alpha);
        }
    }

    protected void setBindedView(View view) {
        bindedView = view;
    }

    /**
     * Drawable在绘制前，可能会被ImageView.updateDrawable
     * 设置bounds，大部分情况下，mRealDrawable==null，所以
     * 必须要记录bounds，以便于reload的时候继承bounds
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The base bounds are the record that draw copies into a reloaded drawable.
        super.setBounds(left, top, right, bottom);
        if (mRealDrawable != null) mRealDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (mRealDrawable != null) mRealDrawable.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        if (mRealDrawable != null) mRealDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        if (mRealDrawable != null) mRealDrawable.setColorFilter(color, mode);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (mRealDrawable != null) mRealDrawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        if (mRealDrawable != null) mRealDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        if (mRealDrawable != null) mRealDrawable.setFilterBitmap(filter);
    }

    @Override
    public boolean setState(int[] stateSet) {
        return mRealDrawable != null? 
                mRealDrawable.setState(stateSet) : super.setState(stateSet);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return mRealDrawable != null?
                mRealDrawable.setVisible(visible, restart) : super.setVisible(visible, restart);
    }
}
