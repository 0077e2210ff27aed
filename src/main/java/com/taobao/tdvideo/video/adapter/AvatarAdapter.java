/*
 * Shows up to six user avatars in a RecyclerView, newest first, each drawn as a circle from its
 * headImg URL. addAvatar and addAvatarList put new entries at the front, skip any whose id is
 * already shown, and trim from the tail to stay within MAX_SIZE. setAvatarList replaces the list
 * outright and clear empties it, and each change redraws the whole view. checkExists matches ids
 * against the shown list, and containsId does the same against a batch while it is being built.
 */
package com.taobao.tdvideo.video.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.tdvideo.video.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> {

    /**
     * Ordered newest first. setAvatarList can set this to null, so every method checks for null
     * before using it.
     */
    private List<UserAvatar> mAvatarList;

    /**
     * Only addAvatar and addAvatarList enforce this cap; setAvatarList stores whatever it is
     * given.
     */
    public static final int MAX_SIZE = 6;

    public AvatarAdapter() {
        mAvatarList = new ArrayList<>();
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.taolive_avatar_item,parent,false);

        return new AvatarHolder(v);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        AnyImageViewParam avatarParam = new AnyImageViewParam();
        avatarParam.setRoundAsCircle(true);
        avatarParam.setImageURI(Uri.parse(mAvatarList.get(position).headImg));

        // findViewById returns null when the inflated layout lacks the view id, so rendering is
        // skipped rather than crashing.
        if (null != holder.imageView) {
            holder.imageView.render(avatarParam);
        }
    }

    @Override
    public int getItemCount() {
        return mAvatarList != null ? mAvatarList.size() : 0;
    }

    public void clear() {
        if (mAvatarList != null) {
            mAvatarList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Matches on the id fields compared with ==, not on object identity, and returns false for a
     * null or empty list. The argument must not be null.
     */
    public boolean checkExists(UserAvatar avatar) {
        if (mAvatarList != null && mAvatarList.size() > 0) {
            Iterator<UserAvatar> iterator = mAvatarList.iterator();
            while (iterator.hasNext()) {
                UserAvatar a = iterator.next();
                if (avatar.id == a.id) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setAvatarList(ArrayList<UserAvatar> avatarList) {
        // Keeps the caller's list object itself, so later changes the caller makes to it appear
        // here. The list is not trimmed to MAX_SIZE.
        mAvatarList = avatarList;
        notifyDataSetChanged();
    }

    public void addAvatarList(ArrayList<UserAvatar> avatars) {
        if (avatars != null && avatars.size() > 0) {
            if (mAvatarList == null) {
                mAvatarList = new ArrayList<>();
            }

            // Avatars already in the list are filtered out, and repeats inside one incoming
            // batch keep only their first copy.
            ArrayList<UserAvatar> avatarsDistinct = new ArrayList<>();
            for (UserAvatar a : avatars) {
                if (!checkExists(a) && !containsId(avatarsDistinct, a)) {
                    avatarsDistinct.add(a);
                }
            }

            // The batch keeps its own order at the front. For example, 4 shown plus 3 new distinct
            // avatars gives 7, and the loop below drops the oldest one from the end to leave 6.
            mAvatarList.addAll(0, avatarsDistinct);
            if (mAvatarList.size() > MAX_SIZE) {
                while (mAvatarList.size() > MAX_SIZE) {
                    mAvatarList.remove(mAvatarList.size() - 1);
                }
            }

            notifyDataSetChanged();
        }
    }

    public void addAvatar(UserAvatar avatar) {
        if (avatar != null) {
            if (mAvatarList == null) {
                mAvatarList = new ArrayList<>();
            }
            if (!checkExists(avatar)) {
                // The newest avatar goes to index 0. One tail removal is enough to restore the cap
                // as long as the list was already within MAX_SIZE.
                mAvatarList.add(0, avatar);
                if (mAvatarList.size() > MAX_SIZE) {
                    mAvatarList.remove(mAvatarList.size() - 1);
                }

                notifyDataSetChanged();
            }
        }
    }


    public static class AvatarHolder extends RecyclerView.ViewHolder {

        public AnyImageView imageView;

        public AvatarHolder(View itemView) {
            super(itemView);
            // Caches the image view once per holder so binding does not search the view tree
            // again.
            imageView = (AnyImageView) itemView.findViewById(R.id.taolive_avatar_item_view);
        }
    }


    /**
     * Linear scan by id over a list that is still being built, so repeats within one incoming
     * batch are caught.
     */
    private static boolean containsId(List<UserAvatar> list, UserAvatar avatar) {
        for (UserAvatar a : list) {
            if (avatar.id == a.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a stream to the URL and decodes it into a Drawable with blocking I/O on the calling
     * thread. On IOException it logs the message and returns null, and it logs whether the result
     * is null.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }
}
