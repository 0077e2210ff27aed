/* Stand-in for the AnyImageView SDK's basic parameter group (not served by any registry): a
   marker that AnyImageViewParam implements; nothing calls through it. */
package com.alibaba.android.anyimageview.core.param;

public interface BasicParam {
}
