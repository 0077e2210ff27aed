/* Stand-in for the AnyImageView SDK's parameter slot (not served by any registry): a value and
   whether it was set, as AnyImageViewParam fills it and AnyImageView.render reads it. */
package com.alibaba.android.anyimageview.core.param;

public class ParamObject {
    public Object value;
    public boolean isActive;
}
