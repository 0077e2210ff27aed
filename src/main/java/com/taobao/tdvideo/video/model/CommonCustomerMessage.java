/*
 * Custom message whose data is a CommonDataModel carrying content, image URL, link URL and price.
 * ChatMessageWrapper keys its row type on this class's type.
 */
package com.taobao.tdvideo.video.model;

import com.taobao.tdvideo.core.model.DataModel;

public class CommonCustomerMessage extends CustomerMessage<CommonCustomerMessage.CommonDataModel> {

    /**
     * Both constructors fill data with an empty CommonDataModel. The implicit super call has
     * already set the sender fields.
     */
    public CommonCustomerMessage() {
        data = new CommonDataModel();
    }

    public CommonCustomerMessage(int type) {
        super(type);
        data = new CommonDataModel();
    }

    public static class CommonDataModel extends DataModel {
        public String content;
        public String imgUrl;
        public String linkUrl;
        public String price;

        public CommonDataModel() {}

        public CommonDataModel(String content, String imgUrl) {
            this.content = content;
            this.imgUrl = imgUrl;
        }

        public CommonDataModel(String content, String imgUrl, String linkUrl, String price) {
            this.content = content;
            this.imgUrl = imgUrl;
            this.linkUrl = linkUrl;
            this.price = price;
        }
    }

}
