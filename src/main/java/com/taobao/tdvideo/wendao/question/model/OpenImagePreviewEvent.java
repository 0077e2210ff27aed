/*
 * Event asking to open an image preview, built either from a url list plus the tapped index or
 * from one url plus a source code. Each constructor leaves the other fields at their defaults.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

public class OpenImagePreviewEvent extends DataModel {
    public List<String> urls;
    public int position;
    public String url;

    public int from;
    public static int DETAIL_CONTENT = 1;

    public OpenImagePreviewEvent(int position, List<String> urls) {
        this.position = position;
        this.urls = urls;
    }

    public OpenImagePreviewEvent(int form, String url) {
        this.from = form;
        this.url = url;
    }
}
