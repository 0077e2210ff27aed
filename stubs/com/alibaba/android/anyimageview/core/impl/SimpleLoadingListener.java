/* Stand-in for the AnyImageView SDK's loading listener (not served by any registry). AnyImageView
   accepts it and ignores it, so it has no callbacks here. */
package com.alibaba.android.anyimageview.core.impl;

public class SimpleLoadingListener {
}
