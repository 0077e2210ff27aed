/*
 * Renders chat rows in four layouts picked by the wrapper's item type: left, right, class card and
 * an unknown fallback. convert first branches on the view type and then on the runtime class of
 * the wrapped model. Every branch passes through renderUserNickAndAvatar, which sets the display
 * name and round avatar and colours the name differently for the current user. Class cards also
 * show a title, price and banner, and open their link when tapped.
 */
package com.taobao.tdvideo.video.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.model.ChatMessageWrapper;
import com.taobao.tdvideo.video.model.CommonCustomerMessage;
import com.taobao.tdvideo.video.model.CustomerMessage;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessageWrapper, BaseViewHolder> {


    public ChatAdapter(@Nullable List<ChatMessageWrapper> data) {
        super(data);
        // Each key must match the item type a ChatMessageWrapper reports. -1 selects the fallback
        // layout.
        addItemType(0, R.layout.tdlive_item_chat_left);
        addItemType(1, R.layout.tdlive_item_chat_right);
        addItemType(2, R.layout.tdlive_item_chat_class);
        addItemType(-1, R.layout.tdlive_item_chat_unknown);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatMessageWrapper item) {
        switch (holder.getItemViewType()) {
            case 0:
            case 1: {
                if (item.getChatModel() instanceof ChatMessage) {
                    final ChatMessage chatMessage = (ChatMessage)item.getChatModel();
                    // A plain ChatMessage uses the overload that defaults concatNick to true.
                    renderUserNickAndAvatar(holder, item, String.valueOf(chatMessage.mUserId), chatMessage.mUserNick);

                    holder.setText(R.id.content, chatMessage.mContent);
                } else if (item.getChatModel() instanceof CommonCustomerMessage) {
                    final CommonCustomerMessage chatMessage = (CommonCustomerMessage)item.getChatModel();
                    // Type 6 is an announcement: it gets its own background, a text prefix and no
                    // nick concatenation. The else branch resets the background because holders
                    // are recycled, and without the reset a reused row would keep the announcement
                    // style.
                    if (chatMessage.type == 6) {
                        holder.setBackgroundRes(R.id.content, R.drawable.bg_live_chat_announce);
                        holder.setText(R.id.content, "公告: " + chatMessage.data.content);
                        renderUserNickAndAvatar(holder, item, chatMessage.fromUid, chatMessage.fromNick, false);
                    } else {
                        holder.setBackgroundRes(R.id.content, R.drawable.bg_live_chat);
                        holder.setText(R.id.content, chatMessage.data.content);
                        // Only type 99 passes concatNick as true here. Every other
                        // non-announcement type passes false.
                        renderUserNickAndAvatar(holder, item, chatMessage.fromUid, chatMessage.fromNick, chatMessage.type == 99);
                    }
                }
                break;
            }
            case -1: {
                if (item.getChatModel() instanceof CustomerMessage) {
                    CustomerMessage chatMessage = (CustomerMessage)item.getChatModel();
                    renderUserNickAndAvatar(holder, item, String.valueOf(chatMessage.fromUid), chatMessage.fromNick);
                }
                break;
            }
            case 2: {
                // Precondition: type-2 items must wrap a CommonCustomerMessage with non-null data.
                // Anything else fails this cast.
                final CommonCustomerMessage model = (CommonCustomerMessage)item.getChatModel();
                renderUserNickAndAvatar(holder, item, model.fromUid, model.fromNick, false);
                holder.setText(R.id.title, model.data.content);
                // A price of exactly "0" shows the free label. Any other value gets a currency
                // prefix, for example "19.9" becomes "￥19.9".
                holder.setText(R.id.price, "0".equals(model.data.price) ? "免费" : "￥" + model.data.price);
                AnyImageLoadHelper.loadImage((AnyImageView) holder.getView(R.id.class_banner), model.data.imgUrl);
                if (!TextUtils.isEmpty(model.data.linkUrl)) {
                    holder.getView(R.id.content_layout).setOnClickListener(new OnClickWrapperListener() {
                        @Override
                        public void onWrapperClick(View view) {
                            // First tries to route the link as an in-app scheme. Only when
                            // openScheme returns false is it opened as a plain URL.
                            boolean flag = RouterHelper.openScheme(mContext, model.data.linkUrl);
                            if (!flag) {
                                RouterHelper.openUrl(mContext, model.data.linkUrl);
                            }
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    private void renderUserNickAndAvatar(BaseViewHolder holder, ChatMessageWrapper item, String fromUid, String fromNick) {
        // Convenience overload that always concatenates the nick.
        renderUserNickAndAvatar(holder, item, fromUid, fromNick, true);
    }

    private void renderUserNickAndAvatar(BaseViewHolder holder, ChatMessageWrapper item, String uid, String nick, boolean concatNick) {
        // String.valueOf passes a null uid on as the text "null".
        holder.setText(R.id.name, LiveHelper.getInstance().getChatUserName(nick, String.valueOf(uid), concatNick));
        AnyImageLoadHelper.loadRoundImage((AnyImageView) holder.getView(R.id.avatar), LiveHelper.getInstance().getUserAvatarUrl(uid));

        // The colour is set in both branches so a recycled row never keeps the previous user's
        // name colour.
        if (LiveHelper.getInstance().isCurrentUser(uid)) {
            ((TextView)holder.getView(R.id.name)).setTextColor(Color.parseColor("#00abff"));
        } else {
            ((TextView)holder.getView(R.id.name)).setTextColor(Color.parseColor("#999999"));
        }
    }
}
