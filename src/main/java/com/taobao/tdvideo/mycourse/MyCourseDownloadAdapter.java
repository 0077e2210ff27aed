/*
 * Feeds a RecyclerView with two sections built from two download cursors: a label row followed by
 * the in-progress downloads, then a label row followed by the completed ones. A section whose
 * cursor is empty or null is left out together with its label. getItemCount, getItemViewType and
 * onBindViewHolder each do the same position arithmetic, so a change to one must be matched in the
 * others. The edit-mode flag and one shared delete set are passed to every downloading and
 * downloaded item view, and callers read that set through getDeleteSet.
 */
package com.taobao.tdvideo.mycourse;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.tdvideo.mycourse.view.MyCourseDownloadLabelItemView;
import com.taobao.tdvideo.mycourse.view.MyCourseDownloadedItemView;
import com.taobao.tdvideo.mycourse.view.MyCourseDownloadingItemView;

import java.util.HashSet;
import java.util.Set;

public class MyCourseDownloadAdapter extends RecyclerView.Adapter {
    public static final int TYPE_DOWNLOADING_LABEL = 1;
    public static final int TYPE_DOWNLOADED_LABEL = 2;
    private static final int TYPE_DOWNLOADING = 3;
    private static final int TYPE_DOWNLOADED = 4;

    private Context mContext;
    private Cursor mDownloadingCursor;
    private Cursor mDownloadedCursor;

    private boolean isEditMode;
    /**
     * This same set instance is handed to each item view on bind and is returned by getDeleteSet.
     */
    private Set<Long> mDeleteSet=new HashSet<>();

    public MyCourseDownloadAdapter(Context context,Cursor downloadingCursor,Cursor downloadedCursor) {
        this.mContext = context;
        this.mDownloadingCursor = downloadingCursor;
        this.mDownloadedCursor = downloadedCursor;
    }

    public int getDownloadingCount() {
        return (mDownloadingCursor == null) ? 0 : mDownloadingCursor.getCount();
    }

    public int getDownloadedCount() {
        return (mDownloadedCursor == null) ? 0 : mDownloadedCursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than the two labels and TYPE_DOWNLOADING gets a downloaded item
        // view.
        return viewType == TYPE_DOWNLOADING_LABEL ? new MyCourseDownloadLabelItemView(mContext, TYPE_DOWNLOADING_LABEL) : (
               viewType == TYPE_DOWNLOADED_LABEL ? new MyCourseDownloadLabelItemView(mContext, TYPE_DOWNLOADED_LABEL) : (
               viewType == TYPE_DOWNLOADING ? new MyCourseDownloadingItemView(mContext) :
                       new MyCourseDownloadedItemView(mContext)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyCourseDownloadLabelItemView) {
            final MyCourseDownloadLabelItemView itemView = (MyCourseDownloadLabelItemView) holder;
            // The downloaded label shows its spacer only when a downloading section sits above it.
            if (itemView.getViewType()==TYPE_DOWNLOADING_LABEL) {
                itemView.setData("正在下载（" + getDownloadingCount() + "）", position);
                itemView.setSpaceViewVisibility(false);
            } else {
                itemView.setData("已完成下载（" + getDownloadedCount() + "）", position);
                itemView.setSpaceViewVisibility(getDownloadingCount() > 0);
            }
        } else if (holder instanceof MyCourseDownloadingItemView) {
            final MyCourseDownloadingItemView itemView = (MyCourseDownloadingItemView) holder;
            itemView.setIsEditMode(isEditMode);
            itemView.setDeleteSet(mDeleteSet);
            // Subtracting 1 skips the downloading label, so position 1 binds cursor row 0.
            if (moveCursorToPosition(mDownloadingCursor, position - 1)) {
                itemView.setData(mDownloadingCursor, position);
            }
        } else if (holder instanceof MyCourseDownloadedItemView) {
            final MyCourseDownloadedItemView itemView = (MyCourseDownloadedItemView) holder;
            // skipCount is the number of downloading rows plus their label. With 2 downloading,
            // positions 0 to 3 are skipped, and position 4 maps to downloaded row 4 - 3 - 1 = 0.
            int skipCount = getDownloadingCount() > 0 ? getDownloadingCount() + 1 : 0;
            itemView.setIsEditMode(isEditMode);
            itemView.setDeleteSet(mDeleteSet);
            // If the cursor is closed or the row is out of range, setData is not called and the
            // holder keeps whatever it showed before.
            if (moveCursorToPosition(mDownloadedCursor, position - skipCount - 1)) {
                itemView.setData(mDownloadedCursor, position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever rows are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds its rows plus one label row. For example, 2 downloading and
        // 3 downloaded give 3 + 4 = 7 items, and both empty give 0.
        return (getDownloadingCount() > 0 ? getDownloadingCount() + 1 : 0) + (getDownloadedCount() > 0 ? getDownloadedCount() + 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 downloading: position 0 is the downloading label, positions 1 and 2 are
        // downloading rows, position 3 is the downloaded label, and position 4 onward are
        // downloaded rows.
        int downloadingCount = getDownloadingCount();
        if (downloadingCount > 0) {
            if (position == 0) {
                return TYPE_DOWNLOADING_LABEL;
            } else if (position < downloadingCount + 1) {
                return TYPE_DOWNLOADING;
            } else if (position < downloadingCount + 2) {
                return TYPE_DOWNLOADED_LABEL;
            } else {
                return TYPE_DOWNLOADED;
            }
        } else {
            if (position == 0) {
                return TYPE_DOWNLOADED_LABEL;
            } else {
                return TYPE_DOWNLOADED;
            }
        }
    }

    /**
     * 移动Cursor的位置
     */
    public boolean moveCursorToPosition(Cursor cursor, int location) {
        // A closed cursor returns false rather than being moved.
        return cursor.isClosed() ? false : cursor.moveToPosition(location);
    }

    /**
     * Only the downloading cursor is requeried, and only while it is open; the completed cursor
     * keeps its current rows.
     */
    void refreshData() {
        // 仅更新正在下载的这个缓存
        if (!mDownloadingCursor.isClosed()) {
            mDownloadingCursor.requery();
        }
    }

    /**
     * Rebinding every row delivers the new flag to each item view.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode=isEditMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live set held by the adapter and its item views.
     */
    public Set<Long> getDeleteSet(){
        return mDeleteSet;
    }

}
