/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): one element of
 * a rendered page: its ref, type and attributes. */
package com.taobao.weex.dom;

public class WXDomObject {
    private final String mRef;
    private final String mType;
    private final WXAttr mAttrs = new WXAttr();

    public WXDomObject(String ref, String type) {
        mRef = ref;
        mType = type;
    }

    public String getRef() {
        return mRef;
    }

    public String getType() {
        return mType;
    }

    public WXAttr getAttrs() {
        return mAttrs;
    }
}
