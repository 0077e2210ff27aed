/*
 * Feeds a RecyclerView from two download cursors, one for rows still downloading and one for
 * finished rows. Each section has a label row in front of it, shown only when that cursor has
 * rows. getItemCount and getItemViewType map flat positions onto the sections, and
 * onBindViewHolder reverses that mapping to move the matching cursor to its row before binding. An
 * edit-mode flag and one shared set of Long ids are handed to every item holder, and the fragment
 * reads the same set back to delete the selected downloads.
 */
package com.taobao.tdvideo.before.mycourse;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.mycourse.view.MyCourseDownloadLabelItemView;
import com.taobao.tdvideo.before.mycourse.view.MyCourseDownloadedItemView;
import com.taobao.tdvideo.before.mycourse.view.MyCourseDownloadingItemView;

import java.util.HashSet;
import java.util.Set;

/**
 * 插入两个标签 正在下载（如果downloading的count > 0) 已下载（如果downloaded的count > 0)
 */
public class MyCourseDownloadAdapter extends RecyclerView.Adapter {

    /**
     * The label types are public and are passed into the label holder, which returns them from
     * getViewType so that bind can tell the two labels apart.
     */
    public static final int TYPE_DOWNLOADING_LABEL = 1;
    public static final int TYPE_DOWNLOADED_LABEL = 2;
    private static final int TYPE_DOWNLOADING = 3;
    private static final int TYPE_DOWNLOADED = 4;

    private Context mContext;
    private Cursor mDownloadingCursor; // 正在下载游标
    private Cursor mDownloadedCursor; // 已下载游标
    /**
     * One instance, shared by reference with every item holder and with the fragment through
     * getDeleteSet; it is never replaced.
     */
    private Set<Long> mDeleteSet = new HashSet<Long>();

    private boolean isEditMode;

    public MyCourseDownloadAdapter(Context context, Cursor downloadingCursor, Cursor downloadedCursor) {
        mContext = context;
        mDownloadingCursor = downloadingCursor;
        mDownloadedCursor = downloadedCursor;
    }

    public int getDownloadingCount() {
        // A null cursor counts as empty, which hides its section and its label.
        return mDownloadingCursor != null ? mDownloadingCursor.getCount() : 0;
    }

    public int getDownloadedCount() {
        return mDownloadedCursor != null ? mDownloadedCursor.getCount() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_DOWNLOADING_LABEL) {
            vh = new MyCourseDownloadLabelItemView(mContext, TYPE_DOWNLOADING_LABEL);
        } else if (viewType == TYPE_DOWNLOADED_LABEL) {
            vh = new MyCourseDownloadLabelItemView(mContext, TYPE_DOWNLOADED_LABEL);
        } else if (viewType == TYPE_DOWNLOADING) {
            vh = new MyCourseDownloadingItemView(mContext);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.mycourse_downloaded_item, null);
            vh = new MyCourseDownloadedItemView(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyCourseDownloadLabelItemView) {
            MyCourseDownloadLabelItemView labelHolder = (MyCourseDownloadLabelItemView) holder;
            if (labelHolder.getViewType() == TYPE_DOWNLOADING_LABEL) {
                labelHolder.setData("正在下载（" + getDownloadingCount() + "）", position);
                labelHolder.setSpaceViewVisibility(false);
            } else {
                labelHolder.setData("已完成下载（" + getDownloadedCount() + "）", position);
                // The spacer above the finished label shows only when a downloading section sits
                // above it.
                labelHolder.setSpaceViewVisibility(getDownloadingCount() > 0);
            }
        } else if (holder instanceof MyCourseDownloadingItemView) {
            MyCourseDownloadingItemView downloadingHolder = (MyCourseDownloadingItemView) holder;
            downloadingHolder.setIsEditMode(isEditMode);
            downloadingHolder.setDeleteSet(mDeleteSet);
            // The downloading cursor row is the position minus the single label row. Binding is
            // skipped if the cursor is closed or the move fails.
            if (moveCursorToPosition(mDownloadingCursor, position - 1)) {
                downloadingHolder.setData(mDownloadingCursor, position);
            }
        } else if (holder instanceof MyCourseDownloadedItemView) {
            MyCourseDownloadedItemView downloadedHolder = (MyCourseDownloadedItemView) holder;
            // The finished section starts after the downloading rows plus their label, when
            // present, and one more is subtracted for the finished label. With 2 downloading and 3
            // finished rows, position 4 maps to row 4 - 3 - 1 = 0.
            int downloading = getDownloadingCount();
            if (downloading > 0)
                downloading += 1;
            downloadedHolder.setIsEditMode(isEditMode);
            downloadedHolder.setDeleteSet(mDeleteSet);
            if (moveCursorToPosition(mDownloadedCursor, position - downloading - 1)) {
                downloadedHolder.setData(mDownloadedCursor, position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id changes whenever rows shift between the sections.
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: 2 downloading and 3 finished rows give (2+1)+(3+1) = 7 items. With both cursors
        // empty the count is 0 and no label is shown.
        int itemCount = 0;
        int downloading = getDownloadingCount();
        if (downloading > 0)
            itemCount += (downloading + 1);
        int downloaded = getDownloadedCount();
        if (downloaded > 0)
            itemCount += (downloaded + 1);
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DOWNLOADED;
        // With n downloading rows, position 0 is their label, 1..n are the rows, n+1 is the
        // finished label and the rest are finished rows. With n = 0 the finished label takes
        // position 0.
        int downloading = getDownloadingCount();
        if (downloading > 0) {
            if (position == 0) {
                type = TYPE_DOWNLOADING_LABEL;
            } else if (position < downloading + 1) {
                type = TYPE_DOWNLOADING;
            } else if (position < downloading + 2) {
                type = TYPE_DOWNLOADED_LABEL;
            } else {
                type = TYPE_DOWNLOADED;
            }
        } else {
            if (position == 0) {
                type = TYPE_DOWNLOADED_LABEL;
            } else {
                type = TYPE_DOWNLOADED;
            }
        }
        return type;
    }

    public boolean moveCursorToPosition(Cursor cursor, int position) {
        if (cursor.isClosed()) { // 游标可能已被关闭
            return false;
        }
        // Returning false makes onBindViewHolder leave the holder unbound.
        return cursor.moveToPosition(position);
    }

    void refreshData() {
        // Only the downloading cursor is requeried, and this method does not notify the adapter.
        if (!mDownloadingCursor.isClosed()) {
            mDownloadingCursor.requery();
        }
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Rebinds every row so each holder receives the new flag.
        notifyDataSetChanged();
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller are seen by every
     * holder.
     */
    public Set<Long> getDeleteSet() {
        return mDeleteSet;
    }
}
