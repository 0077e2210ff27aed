/*
 * Base for custom chat messages. It holds a type code, sender and receiver fields, and a generic
 * data payload. Both constructors fill the sender id, nick and avatar from the current login.
 */
package com.taobao.tdvideo.video.model;

import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.video.helper.LiveHelper;

public class CustomerMessage<T> extends DataModel {

    public int type;
    public String fromUid;
    public String toUid;
    public String fromNick;
    public String toNick;
    public String fromAvatar;
    public T data;

    public CustomerMessage() {
        init();
    }

    public CustomerMessage(int type) {
        this.type = type;
        init();
    }

    /**
     * With no login strategy registered, fromUid, fromNick and fromAvatar stay null. The nick and
     * avatar are both worked out by LiveHelper from the login's nick and user id.
     */
    private void init() {

        // 设置默认信息
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            fromUid = loginStrategy.getUserId();
            fromNick = LiveHelper.getInstance().getCustomerMessageNickName(loginStrategy.getNick(), loginStrategy.getUserId());
            fromAvatar = LiveHelper.getInstance().getUserAvatarUrl(loginStrategy.getUserId());
        }

    }
}
