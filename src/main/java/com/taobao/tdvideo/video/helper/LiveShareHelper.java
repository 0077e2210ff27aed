/*
 * Builds share content for the current live room from LiveHelper's model and opens the share
 * panel. The link is made of the configured host, or a fixed fallback when none is set, then an
 * extra service path in environment 2, then the share path, and finally the room id as liveId.
 * Title, intro and square cover also come from the model.
 */
package com.taobao.tdvideo.video.helper;

import android.content.Context;

import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;
import com.taobao.tdvideo.video.LiveBIManager;
import com.taobao.tdvideo.video.api.LiveDetailModel;

/**
 * 直播分享
 */
public class LiveShareHelper {
    private static final String SHARE_LIVE_PATH = "/markets/daxue/live/share?wh_ttid=phone";

    public static void shareLive(Context context) {
        LiveDetailModel model = LiveHelper.getInstance().getModel();
        ShareModel shareModel = new ShareModel();
        shareModel.title = model.getTitle();
        shareModel.text = model.getIntro();

        String host = OrangeManager.getShareUrlHost();
        if (host == null) {
            host = "https://market.example/";
        }

        StringBuilder sb = new StringBuilder(host);
        // 环境索引为 2 时需追加服务路径
        if (SPHelper.getDefaultInt("env_index_key") == 2) {
            sb.append("/tms-coreserver");
        }
        shareModel.imageUrl = model.getCoverImg1_1();
        shareModel.link = sb.append(SHARE_LIVE_PATH).toString() + "&liveId=" + model.getId();

        ShareUtil.show(context, shareModel);

        // Logged once ShareUtil.show returns, whether or not the user goes on to share.
        LiveBIManager.event("button_share", String.valueOf(""));
    }
}
