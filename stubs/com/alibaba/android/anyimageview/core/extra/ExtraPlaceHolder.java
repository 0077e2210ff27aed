/* Stand-in for the AnyImageView SDK's placeholder parameter group (not served by any registry): a marker
   that AnyImageViewParam implements; nothing calls through it. */
package com.alibaba.android.anyimageview.core.extra;

public interface ExtraPlaceHolder {
}
