package com.taobao.tdvideo.core.router;

import android.content.Context;
import android.os.Bundle;

/**
 * 用于页面跳转
 *
 */
public interface Router {
    /**
     * 路由跳转
     *
     * @param activity
     * @param bundle
     *            用于页面传参
     * @return 是否跳转
     */
    public boolean router(Context activity, Bundle bundle);
}
