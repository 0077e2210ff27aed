/*
 * Glide module that moves Glide's disk cache into a folder named "taobaodaxue" under the app's
 * external cache directory, capped at 80 * 1024 * 1024 = 83,886,080 bytes; it registers no
 * components.
 */
package com.taobao.tdvideo.core.external.glidecache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideCacheModule implements GlideModule{


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "taobaodaxue", 80 * 1024 * 1024));

    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
