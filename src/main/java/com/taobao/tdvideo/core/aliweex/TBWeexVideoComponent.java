/*
 * Weex video component that adds nothing to TBLiveWeexVideoComponent except re-declaring
 * setControls. The re-declaration exposes it both as the "controls" property and as a method
 * callable from JavaScript, and both routes pass the value straight to the superclass.
 */
package com.taobao.tdvideo.core.aliweex;

import com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class TBWeexVideoComponent extends TBLiveWeexVideoComponent {

    public TBWeexVideoComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @JSMethod
    @WXComponentProp(name = "controls")
    @Override
    public void setControls(boolean controls) {
        super.setControls(controls);
    }

}
