/*
 * Header strip for a live room: it shows the broadcaster's circular avatar, nickname and room
 * number, an online-count label and a horizontal row of viewer avatars. init fills these views
 * from the data model and builds the avatar adapter, so it must run before reset, updateCount or
 * the add methods touch those views. While the view is attached to a window, the engine's message
 * listener sends avatar batches into the throttled add path and join notices into the count label.
 * handleMessage, driven through the weak handler, replaces the whole avatar list for
 * MSG_GET_USER_LIST.
 */
package com.taobao.tdvideo.video.component;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.tdvideo.core.handler.IHandler;
import com.taobao.tdvideo.core.handler.WeakHandler;
import com.taobao.tdvideo.core.utils.NumberUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.adapter.AvatarAdapter;

import java.util.ArrayList;

/**
 * Avatar
 */
public class AvatarFrame extends LinearLayout implements IHandler, IFrame {
    private static final String TAG = AvatarFrame.class.getSimpleName();
    /**
     * What code read by handleMessage; the message's obj must be an ArrayList of UserAvatar.
     */
    private static final int MSG_GET_USER_LIST = 10000;
    /**
     * Minimum gap in milliseconds between avatar additions once the row holds six or more items.
     */
    private static final int UPDATE_PERIOD = 1000;
    private View mContentView;
    private TextView mCurrentCount;
    private RecyclerView mAvatarView;
    private AvatarAdapter mAvatarAdapter;
    /**
     * Time of the last throttled addition; it moves only when needUpdate takes the timed branch.
     */
    private long mLastUpdateTime = 0;
    boolean mLandscape;
    TBLiveDataModel liveDatamodel;
    private String roomId;
    private String roomImg;
    private String roomNike;
    private TextView roomstr;
    AnyImageView taolive_avatar_view;
    TextView taolive_nickname_view;
    private InteractBusiness mInteractiveBusiness = new InteractBusiness();
    private WeakHandler mWeakHandler = new WeakHandler(this);


    public AvatarFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AvatarFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mContentView = inflate(getContext(), R.layout.taolive_frame_avatar, this);
    }

    /**
     * When dataModel is null, only the flag and model are stored, so the count label and adapter
     * stay unassigned.
     */
    public void init(boolean landscape,TBLiveDataModel dataModel) {
        mLandscape = landscape;
        liveDatamodel=dataModel;
        if(liveDatamodel!=null){
            roomId=liveDatamodel.mVideoInfo.roomNum;
            if(liveDatamodel.mVideoInfo.broadCaster!=null){
                roomImg=liveDatamodel.mVideoInfo.broadCaster.headImg;
                roomNike=liveDatamodel.mVideoInfo.broadCaster.accountName;
                taolive_avatar_view=mContentView.findViewById(R.id.taolive_avatar_view);
                AnyImageViewParam param = new AnyImageViewParam();
//                将图片圆形化
                param.setRoundAsCircle(true);
                param.setImageURI(Uri.parse("http://"+roomImg.substring(2)));
//              通过传入参数渲染图片
                taolive_avatar_view.render(param);
            }
            if(liveDatamodel!=null){
                roomstr=mContentView.findViewById(R.id.taolive_room_num);
                roomstr.setText(roomId);
                taolive_nickname_view=mContentView.findViewById(R.id.taolive_nickname_view);
                // If the broadcaster is missing, roomNike stays null and the nickname label shows
                // empty text.
                taolive_nickname_view.setText(roomNike);
            }
            mCurrentCount = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
            mAvatarView = (RecyclerView) mContentView.findViewById(R.id.taolive_avatar_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            // In landscape the avatar row is anchored to the layout's end side instead of its
            // start.
            if (mLandscape) {
                layoutManager.setStackFromEnd(true);
            }
            mAvatarView.setLayoutManager(layoutManager);
            mAvatarAdapter = new AvatarAdapter();
            mAvatarView.setAdapter(mAvatarAdapter);
            // Seeds the label with the model's view count until join notices arrive.
            updateCount(liveDatamodel.mVideoInfo.viewCount);
        }
    }

    /**
     * Depends on init having created the adapter and count label.
     */
    public void reset() {
        mContentView.setVisibility(View.VISIBLE);
        mAvatarAdapter.clear();
        updateCount(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the engine singleton does not keep this
        // view after it leaves the window. The filter passes MSG_TYPE_GET_USERS and
        // MSG_TYPE_GET_ROOM_INFO as well, but the switch below ignores them.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return type == TBMessageProvider.MSG_TYPE_USER_UPDATE ||
                        type == TBMessageProvider.MSG_TYPE_USER_UPDATE_ITEM ||
                        type == TBMessageProvider.MSG_TYPE_GET_USERS ||
                        type == TBMessageProvider.MSG_TYPE_GET_ROOM_INFO;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object data) {
            switch (type) {
                case TBMessageProvider.MSG_TYPE_USER_UPDATE:
                    // Unchecked cast; null or empty batches are dropped before the throttle, so
                    // they do not use up an update slot.
                    ArrayList<UserAvatar> userAvatarList = (ArrayList<UserAvatar>) data;
                    if (userAvatarList != null && userAvatarList.size() > 0) {
                        addAvatarList(userAvatarList);
                    }
                    break;
                case TBMessageProvider.MSG_TYPE_USER_UPDATE_ITEM:
                    TBLiveMessage.JoinNotify join = (TBLiveMessage.JoinNotify) data;
                    // The page view count in a join notice replaces the label value rather than
                    // adding to it.
                    long presenceCount = Long.valueOf(join.pageViewCount);
                    updateCount(presenceCount);
                    break;
            }
        }
    };

    /**
     * The number is shortened by NumberUtils.format and placed into the taolive_online_number
     * string resource.
     */
    public void updateCount(long presenceCount) {
        mCurrentCount.setText(getContext().getString(R.string.taolive_online_number, NumberUtils.format(presenceCount)));
    }

    /**
     * Replaces the adapter contents without the throttle used by the add methods; does nothing
     * before init has created the adapter.
     */
    public void setAvatarList(ArrayList<UserAvatar> userAvatarList) {
        if (mAvatarAdapter != null) {
            mAvatarAdapter.setAvatarList(userAvatarList);
        }
    }

    /**
     * Always allows an update while the adapter has fewer than six items, and after that at most
     * one per UPDATE_PERIOD. Example: with eight items and the last addition at 5000 ms, a batch
     * at 5800 ms is skipped (800 is not above 1000) and one at 6200 ms passes, setting
     * mLastUpdateTime to 6200.
     */
    private boolean needUpdate() {
        boolean update = false;
        if (mAvatarAdapter.getItemCount() < 6) {
            // should add.
            update = true;
        } else {
            long current = System.currentTimeMillis();
            if (current - mLastUpdateTime > UPDATE_PERIOD) {
                mLastUpdateTime = current;
                update = true;
            } else {
                update = false;
            }
        }
        return update;
    }

    /**
     * A batch rejected by the throttle is discarded, not queued.
     */
    public void addAvatarList(ArrayList<UserAvatar> userAvatarList) {
        if (mAvatarAdapter != null && needUpdate()) {
            mAvatarAdapter.addAvatarList(userAvatarList);
        }
    }

    /**
     * Shares the batch throttle, so a single avatar also uses up a timed slot.
     */
    public void addAvatar(UserAvatar avatar) {
        if (mAvatarAdapter != null && needUpdate()) {
            mAvatarAdapter.addAvatar(avatar);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_USER_LIST:
                ArrayList<UserAvatar> list = (ArrayList<UserAvatar>) msg.obj;
                setAvatarList(list);
                break;
        }
    }

    @Override
    public boolean isLandscape() {
        return mLandscape;
    }

}
