/*
 * Plain holder for a share's title, description text, link and image URL.
 */
package com.taobao.tdvideo.before.share;

import com.taobao.tdvideo.core.model.DataModel;

public class ShareModel extends DataModel {
    public String title ;
    public String text ;
    public String link ;
    public String imageUrl ;
}
