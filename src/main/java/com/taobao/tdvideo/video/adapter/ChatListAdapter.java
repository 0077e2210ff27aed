/*
 * Keeps a rolling chat feed of at most 200 messages with the oldest at index 0, and accepts only
 * text, follow and enter messages. addItems appends filtered batches and drops items from the
 * front to stay within the cap. addItem does the same for one message, but when the last row is
 * also an enter message it overwrites that row's user list instead of adding a row.
 * MsgItemViewHolder styles each row by type, and for the newest enter row it starts an
 * EnterRunnalbe that steps through the entering users' names every 150 ms. Rebinding a holder
 * stops any runnable it started.
 */
package com.taobao.tdvideo.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.tdvideo.video.R;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {

    private Context mContext;
    /**
     * Oldest first. The constructor creates it and no shown code reassigns it, but the methods
     * still check it for null.
     */
    private ArrayList<ChatMessage> mMessageList;

    private static final int MAX_SIZE = 200;

    public ChatListAdapter(Context context) {
        mContext = context;
        mMessageList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    /**
     * Whitelist of the types this feed displays. Null and all other types are dropped silently.
     */
    private boolean isValid(ChatMessage cm) {
        if (cm != null &&
                (cm.mType == ChatMessage.MessageType.TXT
                        || cm.mType == ChatMessage.MessageType.FOLLOW
                        || cm.mType == ChatMessage.MessageType.ENTER)) {
            return true;
        }

        return false;
    }

    public void clear() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<ChatMessage> msgs) {
        if (msgs != null && msgs.size() > 0) {
            ArrayList<ChatMessage> chatMessages = new ArrayList<>();
            for (ChatMessage cm : msgs) {
                if (isValid(cm)) {
                    chatMessages.add(cm);
                }
            }

            if (chatMessages.size() > 0) {
                mMessageList.addAll(chatMessages);
                if (mMessageList.size() > MAX_SIZE) {
                    // Example: 198 held plus 5 valid new messages gives 203, and three removals at
                    // index 0 bring it back to 200 by dropping the oldest.
                    while (mMessageList.size() > MAX_SIZE) {
                        mMessageList.remove(0);
                    }
                }

                notifyDataSetChanged();
            }
        }
    }

    public void addItem(ChatMessage msg) {
        if (msg != null && mMessageList != null) {
            if (isValid(msg)) {
                // Consecutive enter messages collapse into one row: the last item's user list is
                // replaced in place and the list size does not change. Both messages must have a
                // non-null mEnterUsers.
                if (msg.mType == ChatMessage.MessageType.ENTER && mMessageList.size() > 0) {
                    ChatMessage lastItem = mMessageList.get(mMessageList.size() - 1);
                    if (lastItem.mType == ChatMessage.MessageType.ENTER) {
                        lastItem.mEnterUsers.clear();
                        lastItem.mEnterUsers.addAll(msg.mEnterUsers);

                        notifyDataSetChanged();
                        return;
                    }
                }
                mMessageList.add(msg);

                if (mMessageList.size() > MAX_SIZE) {
                    // A single append can exceed the cap by at most one when the list was at the
                    // cap, so one removal of the oldest is enough.
                    mMessageList.remove(0);
                }

                notifyDataSetChanged();
            }
        }
    }

    public void removeItem() {
        if (mMessageList != null && mMessageList.size() > 0) {
            mMessageList.remove(0);
            // Removes the oldest row with an item-level notification, so only that row changes
            // instead of the whole list redrawing.
            this.notifyItemRemoved(0);
        }
    }

    public void removeItem(ChatMessage msg) {
        if (mMessageList != null) {
            // indexOf matches with equals, so only the first equal message is removed.
            int index = mMessageList.indexOf(msg);
            if (index >= 0) {
                mMessageList.remove(index);
                this.notifyItemRemoved(index);
            }
        }
    }


    @Override
    public void onBindViewHolder(MsgItemViewHolder itemViewHolder, int position) {
        ChatMessage msg = mMessageList.get(position);
        itemViewHolder.bindData(msg);
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.taolive_msg_item, viewGroup, false);
        return new MsgItemViewHolder(view);
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mContent;
        /**
         * Holds the name-cycling task started on this holder's TextView, so a rebind can cancel
         * it.
         */
        private EnterRunnalbe mRunnable;

        public MsgItemViewHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.taolive_chat_item_content);
        }

        public void bindData(ChatMessage data) {
            if (data != null) {
                // A recycled holder may still have a pending post from its previous data.
                // removeCallbacks cancels that post, and stop makes a copy that is already queued
                // do nothing.
                if (mRunnable != null) {
                    mContent.removeCallbacks(mRunnable);
                    mRunnable.stop();
                    mRunnable = null;
                }

                switch (data.mType) {
                    case FOLLOW:
                    {
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_chat_follow_text));
                        mContent.setBackgroundDrawable( mContext.getResources()
                                .getDrawable(R.drawable.taolive_chat_msg_follow_bg));
                        String text = mContext.getResources().getString(R.string.taolive_follow_hint, data.mUserNick);
                        mContent.setText(text);
                    }
                    break;
                    case ENTER:
                    {
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_text_color_gray));
                        mContent.setBackgroundDrawable( mContext.getResources()
                                .getDrawable(R.drawable.taolive_chat_msg_text_bg));
                        // only the newest item cycles through the entering users
                        if (getAdapterPosition() == (getItemCount() - 1)) {
                            mRunnable = new EnterRunnalbe(mContent, data.mEnterUsers);
                            // Calling run directly shows the first name at once, and the task then
                            // reposts itself for each following name.
                            mRunnable.run();
                        } else {
                            String text = data.mEnterUsers.get(data.mEnterUsers.size() - 1).name + " 进入直播间";
                            mContent.setText(text);
                        }
                    }
                    break;
                    case TXT:
                    {
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_chat_txt_text));
                        mContent.setBackgroundDrawable( mContext.getResources()
                                .getDrawable(R.drawable.taolive_chat_msg_text_bg));
                        // The two spaces separate nick from content and are included in the
                        // coloured span. For example, "Ann" and "hi" give "Ann  hi" with span 0 to
                        // 5.
                        String origin = data.mUserNick + "  ";
                        String text = origin + data.mContent;
                        SpannableString ss = new SpannableString(text);
                        // mNickColor is passed to getColor, so it must be a colour resource id,
                        // not a colour value.
                        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(data.mNickColor)),
                                0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.setText(ss);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Cycles the names of entering users on a TextView by posting itself every 150 ms. It stops
     * once every name has been shown or after stop is called. Example: 3 users show names at 0,
     * 150 and 300 ms, and the last name stays.
     */
    public static class EnterRunnalbe implements Runnable {

        private TextView mTextView;
        /**
         * Persists across runs, so each name is shown once and never repeats.
         */
        private int mIndex = 0;
        private ArrayList<UserAvatar> mAvatars;
        private boolean mStop;

        public EnterRunnalbe(TextView view, ArrayList<UserAvatar> avatars) {
            // A null list leaves this empty, so run does nothing. Otherwise the message's own list
            // object is kept, so replacing its contents through addItem changes what is cycled.
            mAvatars = new ArrayList<>();
            mStop = false;
            mTextView = view;
            if (avatars != null) {
                mAvatars = avatars;
            }
        }

        @Override
        public void run() {
            if (!mStop) {
                if (mIndex < mAvatars.size()) {
                    String text = mAvatars.get(mIndex).name + " 进入直播间";
                    mTextView.setText(text);
                    mIndex++;

                    mTextView.postDelayed(this, 150);
                }
            } else {
                // Reached only after stop. Removing callbacks here clears any post that is still
                // queued.
                mTextView.removeCallbacks(this);
            }
        }

        public void stop() {
            // Only sets the flag. bindData also removes callbacks so that nothing pending fires.
            mStop = true;
        }
    }
}
