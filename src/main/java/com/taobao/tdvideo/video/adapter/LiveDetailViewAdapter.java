/*
 * Shows live-room users in one layout per row, with a display name, an intro and a round avatar
 * that falls back to a URL derived from the user id.
 */
package com.taobao.tdvideo.video.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.anyimageview.AnyImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.model.TDLiveUser;

import java.util.List;

public class LiveDetailViewAdapter extends BaseQuickAdapter<TDLiveUser, BaseViewHolder> {
    public LiveDetailViewAdapter(@Nullable List<TDLiveUser> data) {
        super(R.layout.tdlive_item_live_detail_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TDLiveUser item) {
        // The alias is used when it is non-empty. Otherwise the nick is shown.
        helper.setText(R.id.name, !TextUtils.isEmpty(item.getAlias()) ? item.getAlias() : item.getNick());
        helper.setText(R.id.content, item.getIntro());
        // An empty picUrl falls back to an avatar URL built by AnyImageLoadHelper from the tbUid.
        String avatarUrl = !TextUtils.isEmpty(item.getPicUrl()) ? item.getPicUrl() : AnyImageLoadHelper.getAvatarUrl(item.getTbUid());
        AnyImageLoadHelper.loadRoundImage((AnyImageView) helper.getView(R.id.avatar), avatarUrl);
    }
}
