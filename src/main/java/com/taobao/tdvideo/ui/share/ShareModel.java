/*
 * Holds the title, text, link and image URL that ShareUtil shares.
 */
package com.taobao.tdvideo.ui.share;

import com.taobao.tdvideo.core.model.DataModel;

public class ShareModel extends DataModel {
    public String title;
    public String text;
    public String link;
    public String imageUrl;
}
