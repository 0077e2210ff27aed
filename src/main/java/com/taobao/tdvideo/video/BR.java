/*
 * Fixed integer ids for bindable names, starting at 0 for _all.
 */
package com.taobao.tdvideo.video;

public class BR {
    public static final int _all = 0;
    public static final int splashViewModel = 1;
    public static final int viewModel = 2;
}
