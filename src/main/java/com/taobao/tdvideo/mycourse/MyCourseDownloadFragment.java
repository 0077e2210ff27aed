/*
 * Lists the user's downloads from two Downloader cursors, one for downloads still in progress and
 * one for finished ones, both fed to MyCourseDownloadAdapter. The cursors are queried in
 * onActivityCreated, after onCreateView has built the views. Observers are added in onResume and
 * removed in onPause. A content change requeries the matching cursor and notifies the adapter, and
 * the requery then lets MyDataSetObserver switch between the empty view and the list.
 * EditModeEvents from the EventBus show the delete button, which removes the selected downloads on
 * a background thread and then clears them from the selection.
 */
package com.taobao.tdvideo.mycourse;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ali.user.mobile.utils.DensityUtil;
import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.gary.android.downloader.Downloader;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.mycourse.event.EditModeEvent;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

public class MyCourseDownloadFragment extends BaseSupportV4Fragment {

    private TRecyclerView mRecyclerView;
    private NoDataMaskView mNoDataMaskView;
    private MyCourseDownloadAdapter mAdapter;
    private Button mDeleteButton;
    private View mEmptyView;

    /**
     * Both cursors stay null until setupData runs, and either may still be null after it; the
     * lifecycle callbacks check haveCursor first.
     */
    private Cursor mDownloadingCursor;
    private Cursor mDownloadedCursor;

    private MyDataSetObserver mDataSetObserver;
    private DownloadingChangeObserver mDownloadingChangeObserver;
    private DownloadedChangeObserver mDownloadedChangeObserver;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so onEvent can arrive before setupData
        // has built the adapter; that is why onEvent checks mAdapter for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), null);
        setupViews(inflater, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupData must run after setupViews, because it sets the adapter on mRecyclerView;
        // onCreateView always comes before onActivityCreated.
        setupData();
    }

    protected void setupViews(LayoutInflater inflater, View rootView) {
        mRecyclerView = (TRecyclerView) rootView.findViewById(R.id.activity_my_course_listview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);

        // 列表底部留出空白
        View view = new View(getContext());
        // The -1 width is MATCH_PARENT, and the 20dp height is converted to pixels for this
        // screen's density.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dip2px(getContext(), 20.0f)));
        mRecyclerView.addFooterView(view);

        mDeleteButton = (Button) rootView.findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a hint and returns, so no progress dialog or
                // background task starts.
                if (mAdapter.getDeleteSet().isEmpty()) {
                    // 提示选择要删除的课程
                    Toast.makeText(v.getContext(), "请选择要删除的课程", Toast.LENGTH_SHORT).show();
                    return;
                }
                deleteDownload();
                Analytics.event("page_download","button-shanchu");
            }
        });

        initNodataMaskView(rootView);

        mEmptyView = rootView.findViewById(R.id.empty_view);

        // These single instances are reused for every register and unregister pair in onResume and
        // onPause; unregistering only works with the same object that was registered.
        mDataSetObserver = new MyDataSetObserver();
        mDownloadingChangeObserver = new DownloadingChangeObserver();
        mDownloadedChangeObserver = new DownloadedChangeObserver();
    }

    private void initNodataMaskView(View rootView) {
        mNoDataMaskView = (NoDataMaskView) rootView.findViewById(R.id.activity_mycourse_mask);
        mNoDataMaskView.finish();
    }

    private void setupData() {
        Downloader.Query query = new Downloader.Query().setOnlyIncludeVisibleInDownloadsUi(true);
        // The in-progress query reads size, byte count, status and reason columns for progress
        // display; the finished query reads local_uri instead.
        mDownloadingCursor = Downloader.getInstance(getContext()).query(query.setFilterByStatus(55).orderBy("_id", 2), new String[]{
                "_id",
                "title",
                "total_size",
                "current_bytes",
                "status",
                "entity",
                "reason"});
        // A new Query is built so that the second status filter is set on its own object rather
        // than on the first query's.
        query = new Downloader.Query().setOnlyIncludeVisibleInDownloadsUi(true);
        mDownloadedCursor = Downloader.getInstance(getContext()).query(query.setFilterByStatus(8).orderBy("_id", 2), new String[]{"_id",
                "title",
                "entity",
                "local_uri"});

        if (haveCursor()) {
            // The activity manages both cursors along with its own lifecycle.
            getActivity().startManagingCursor(mDownloadingCursor);
            getActivity().startManagingCursor(mDownloadedCursor);

            mAdapter = new MyCourseDownloadAdapter(getContext(), mDownloadingCursor, mDownloadedCursor);
            mRecyclerView.setAdapter(mAdapter);

            // At startup an empty adapter only hides the list; after that, MyDataSetObserver sets
            // the empty view and the list together.
            if (mAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (haveCursor()) {
            mDownloadingCursor.registerDataSetObserver(mDataSetObserver);
            mDownloadingCursor.registerContentObserver(mDownloadingChangeObserver);

            mDownloadedCursor.registerDataSetObserver(mDataSetObserver);
            mDownloadedCursor.registerContentObserver(mDownloadedChangeObserver);

            // The requery picks up changes made while the observers were unregistered during the
            // pause.
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (haveCursor()) {
            mDownloadingCursor.unregisterDataSetObserver(mDataSetObserver);
            mDownloadingCursor.unregisterContentObserver(mDownloadingChangeObserver);

            mDownloadedCursor.unregisterDataSetObserver(mDataSetObserver);
            mDownloadedCursor.unregisterContentObserver(mDownloadedChangeObserver);
        }
    }

    private boolean haveCursor() {
        return mDownloadingCursor != null && mDownloadedCursor != null;
    }

    /**
     * One instance watches both cursors and runs after each requery, choosing what to show from
     * the adapter's current item count.
     */
    private class MyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            if (haveCursor()) {
                if (mAdapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class DownloadingChangeObserver extends ContentObserver {

        /**
         * Creates a content observer.
         */
        public DownloadingChangeObserver() {
            // The Handler is created on the thread that builds the observer (setupViews, on the UI
            // thread), so onChange runs there and may touch views.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshDownloading();
        }
    }

    private void refreshDownloading() {
        // requery reloads the cursor in place and notifies its DataSetObservers, which runs
        // MyDataSetObserver.onChanged.
        mDownloadingCursor.requery();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class DownloadedChangeObserver extends ContentObserver {

        /**
         * Creates a content observer.
         */
        public DownloadedChangeObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshDownloaded();
        }
    }

    private void refreshDownloaded() {
        mDownloadedCursor.requery();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This reloads both lists, which onResume needs because either cursor may have changed while
     * paused.
     */
    private void refresh() {
        refreshDownloading();
        refreshDownloaded();
    }

    public int getLayoutResId() {
        return R.layout.fragment_mycourse_download;
    }

    /**
     * EventBus calls this by its onEvent name whenever an EditModeEvent is posted while the
     * fragment is registered.
     */
    public void onEvent(EditModeEvent event) {
        if (mAdapter != null) {
            mAdapter.setIsEditMode(event.isEnable());
            mDeleteButton.setVisibility(event.isEnable() ? View.VISIBLE : View.GONE);
        }
    }

    private void deleteDownload() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("删除中...");
        progressDialog.show();
        // Copies the selected ids into an array for remove(); they leave the set afterwards, so
        // the next deletion starts empty.
        final long[] ids = new long[mAdapter.getDeleteSet().size()];
        int i=0;
        Iterator<Long> iterator = mAdapter.getDeleteSet().iterator();
        for (; iterator.hasNext(); ) {
            Long id = iterator.next();
            ids[i++] = id;
        }
        // The application context lets the background task run without holding the fragment's
        // activity.
        final Context context = getContext().getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Downloader.getInstance(context).remove(true, ids);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Only the ids from the snapshot are removed, so rows selected while the deletion
                // ran stay selected.
                for (long id : ids) {
                    mAdapter.getDeleteSet().remove(id);
                }
                if(progressDialog != null) {
                    // Any exception from dismiss is swallowed, and the selection has already been
                    // cleaned up above.
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e) {
                    }
                }
            }
        }.execute();
    }

}
