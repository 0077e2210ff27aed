/*
 * Generic envelope placing a CustomerMessage under ret. PowerMsgHelper serializes the whole object
 * to JSON when sending.
 */
package com.taobao.tdvideo.video.model;

import com.taobao.tdvideo.core.model.DataModel;

public class CustomerMessageWrapper<T> extends DataModel {

    public CustomerMessage<T> ret;

    public CustomerMessageWrapper() {}

    public CustomerMessageWrapper(CustomerMessage<T> ret) {
        this.ret = ret;
    }
}
