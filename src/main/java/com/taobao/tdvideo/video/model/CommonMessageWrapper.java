/*
 * Envelope holding a CommonCustomerMessage under ret, the concrete-typed form of
 * CustomerMessageWrapper.
 */
package com.taobao.tdvideo.video.model;

import com.taobao.tdvideo.core.model.DataModel;

public class CommonMessageWrapper extends DataModel {

    public CommonCustomerMessage ret;

    public CommonMessageWrapper() {}

    public CommonMessageWrapper(CommonCustomerMessage ret) {
        this.ret = ret;
    }
}
