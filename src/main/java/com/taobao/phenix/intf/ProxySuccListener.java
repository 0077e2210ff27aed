/*
 * Wraps a caller's success listener so that each successful load is first written to the creator's
 * memory cache, then optionally transformed, and only then handed to the wrapped listener, whose
 * return value is passed back unchanged.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.toolbox.Logger;

/**
 * PhenixCreator#succListener成功事件回调的代理
 *
 */
class ProxySuccListener implements IPhenixListener<SuccPhenixEvent> {
    private IPhenixListener<SuccPhenixEvent> proxy;
    private PhenixCreator creator;
    
    ProxySuccListener(final IPhenixListener<SuccPhenixEvent> lis, final PhenixCreator c) {
        proxy = lis;
        creator = c;
    }

    @Override
    public boolean onHappen(SuccPhenixEvent event) {
        // Images that already came from the memory cache are not stored again; an intermediate
        // image is cached under its own intermediate key only when the event marks it for the
        // memory cache, while a final image is keyed by the creator's full request URL.
        if (!event.isFromMCache()) {
            final BitmapDrawable drawable = event.getDrawable();
            if (drawable != null) {
                // 非内存缓存来源的图像放入内存缓存
                if (event.isIntermediate() && event.isMemCacheIntermediate()) {
                    // 缓存中间态图像
                    creator.SaveMCache(event.getMemCacheKey4Intermediate(), drawable);
                    Logger.d("PHENIX.ALL", "[Load] put intermediate bitmap into memory cache success:%s", event.getMemCacheKey4Intermediate());
                } else if (!event.isIntermediate()){
                    // 更新进入缓存
                    creator.SaveMCache(creator.getUrlImageInfo().getUrl(), drawable);
                }
            }
        }
        
        // Transformation runs after caching, so the cache keeps the untransformed drawable; if it
        // throws, the event keeps the drawable it already had.
        if (creator.transformation != null) {
            try {
                event.setDrawable(creator.transformation.transform(event.getDrawable()));
            } catch (Exception e) {
                // 任何使用者的异常都不能影响正常流程
                e.printStackTrace();
            }
        }
        return proxy.onHappen(event);
    }
}
