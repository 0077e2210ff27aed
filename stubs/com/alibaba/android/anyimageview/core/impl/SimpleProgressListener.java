/* Stand-in for the AnyImageView SDK's progress listener (not served by any registry). AnyImageView
   accepts it and ignores it, so it has no callbacks here. */
package com.alibaba.android.anyimageview.core.impl;

public class SimpleProgressListener {
}
