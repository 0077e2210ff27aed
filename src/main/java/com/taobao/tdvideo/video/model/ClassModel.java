/*
 * Course item parsed by fastjson from the server's biz-prefixed keys, such as bizTitle into title.
 */
package com.taobao.tdvideo.video.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tdvideo.core.model.DataModel;

public class ClassModel extends DataModel {

    @JSONField(name = "bizId")
    public String id;
    @JSONField(name = "bizTitle")
    public String title;
    @JSONField(name = "bizPrice")
    public String price;
    @JSONField(name = "bizImg")
    public String coverImage;
    @JSONField(name = "appBizUrl")
    public String linkUrl;

    public ClassModel() {}

    public ClassModel(String id, String title, String price, String coverImage, String linkUrl) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.coverImage = coverImage;
        this.linkUrl = linkUrl;
    }

    /**
     * Only the exact strings "0" and "0.00" count as free and give "免费". Anything else gets a "￥"
     * prefix, so "12.50" becomes "￥12.50".
     */
    public String genPriceStr() {
        String priceStr;
        if ("0".equals(price) || "0.00".equals(price)) {
            priceStr = "免费";
        } else {
            priceStr = "￥"+ price;
        }
        return priceStr;
    }
}
