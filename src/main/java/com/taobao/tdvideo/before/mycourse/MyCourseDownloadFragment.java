/*
 * Shows the user's course downloads in two sections, in progress and finished, using cursors from
 * the downloader and MyCourseDownloadAdapter. Views are built in onCreateView and the cursors and
 * adapter in onActivityCreated. The observers created in setupViews are registered in onResume and
 * removed in onPause. A content change requeries the matching cursor, and each requery notifies
 * the data-set observer that switches between the list and the empty view. An EventBus
 * EditModeEvent, handled between onCreate and onDestroy, toggles edit mode and the delete button,
 * and that button deletes the selected ids on a background task.
 */
package com.taobao.tdvideo.before.mycourse;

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

import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.gary.android.downloader.Downloader;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.mycourse.event.EditModeEvent;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseDownloadFragment extends BaseSupportV4Fragment {
    private View mEmptyView; // 数据为空时的view
    private TRecyclerView mRecyclerView; // 我的课程列表
    private Button mDeleteButton;
    /**
     * A new dialog is created for each delete and dismissed when its task finishes.
     */
    private ProgressDialog progressDialog;

    private NoDataMaskView mNoDataMaskView;
    private MyCourseDownloadAdapter mAdapter;
    private Cursor mDownloadingCursor; // 正在下载游标
    private Cursor mDownloadedCursor; // 已下载游标

    // 下载相关回调
    private DataSetChangeObserver mDataSetObserver; // 数据集变化回调
    private DownloadingChangeObserver mDownloadingChangeObserver; // 正在下载游标变化回调
    private DownloadedChangeObserver mDownloadedChangeObserver; // 已下载游标变化回调

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must pair with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed fragment.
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
        View contentView = inflater.inflate(getLayoutResId(), null);
        setupViews(inflater, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data setup waits for this callback because it calls getActivity().startManagingCursor.
        setupData();
    }

    protected void setupViews(LayoutInflater inflater, View view) {
        mRecyclerView = (TRecyclerView) view.findViewById(R.id.activity_my_course_listview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 底部增加20dp空隙
        View dummyView = new View(getContext());
        // An empty 20dp footer view adds space below the last row.
        dummyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getContext(), 20.0F)));
        mRecyclerView.addFooterView(dummyView);

        mDeleteButton = (Button) view.findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a hint is shown and no task is started.
                if (mAdapter.getDeleteSet().isEmpty()) {
                    Toast.makeText(v.getContext(), "请选择要删除的课程", Toast.LENGTH_SHORT).show();
                } else {
                    deleteDownload();
                    Analytics.trackControlClick("page_download", "button-shanchu");
                }
            }
        });
        initNodataMaskView(view);
        mEmptyView = view.findViewById(R.id.empty_view);

        // The observers are created here so that they exist before onResume registers them.
        mDataSetObserver = new DataSetChangeObserver();
        mDownloadingChangeObserver = new DownloadingChangeObserver();
        mDownloadedChangeObserver = new DownloadedChangeObserver();
    }


    private void initNodataMaskView(View view) {
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.activity_mycourse_mask);
        mNoDataMaskView.finish();
    }

    private void setupData() {
        // 下载中的课程查询
        Downloader.Query query = new Downloader.Query().a(true);
        // Both queries use the same builder chain with different a(int) arguments and ask for
        // different columns: the downloading query adds size, status and reason columns, and the
        // finished query adds local_uri.
        mDownloadingCursor = Downloader.a(getContext()).a(
                query.a(55).a("_id", 2),
                new String[]{"_id", "title", "total_size",
                        "current_bytes", "status", "entity",
                        "reason"});
        // 下载完成的课程查询
        Downloader.Query otherQuery = new Downloader.Query().a(true);
        mDownloadedCursor = Downloader.a(getContext()).a(
                otherQuery.a(8).a("_id", 2),
                new String[]{"_id", "title", "entity", "local_uri"});

        // The adapter is built only when both queries return a cursor. Otherwise mAdapter stays
        // null, which onEvent checks for.
        if (haveCursor()) {
            // The hosting activity takes over each cursor's lifecycle.
            getActivity().startManagingCursor(mDownloadingCursor);
            getActivity().startManagingCursor(mDownloadedCursor);
            mAdapter = new MyCourseDownloadAdapter(getContext(), mDownloadingCursor, mDownloadedCursor);
            mRecyclerView.setAdapter(mAdapter);
            // An empty result only hides the list here; the empty view is switched on later by
            // DataSetChangeObserver.
            if (mAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause keeps callbacks from arriving while the
        // fragment is paused. refresh then catches up on any changes missed during the pause.
        if (haveCursor()) {
            mDownloadingCursor.registerDataSetObserver(mDataSetObserver);
            mDownloadingCursor.registerContentObserver(mDownloadingChangeObserver);

            mDownloadedCursor.registerDataSetObserver(mDataSetObserver);
            mDownloadedCursor.registerContentObserver(mDownloadedChangeObserver);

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
        // Code guarded by this check also relies on setupData having created mAdapter whenever
        // both cursors exist.
        return mDownloadingCursor != null && mDownloadedCursor != null;
    }

    private void refreshDownloading() {
        // A requery reloads the cursor and notifies its DataSetObservers, which updates the empty
        // view; the adapter is then told to rebind.
        mDownloadingCursor.requery();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshDownloaded() {
        mDownloadedCursor.requery();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refresh() {
        refreshDownloading();
        refreshDownloaded();
    }


    public int getLayoutResId() {
        return R.layout.fragment_mycourse_download;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditModeEvent event) {
        if (mAdapter != null) {
            mAdapter.setIsEditMode(event.isEditMode());
            // The adapter and the button both follow the event's flag. Events that arrive before
            // the adapter exists are ignored.
            mDeleteButton.setVisibility(event.isEditMode() ? View.VISIBLE : View.GONE);
        }
    }

    private void deleteDownload() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("删除中...");
        progressDialog.show();
        // The ids are copied into an array before the delete call. They are removed from the set
        // afterwards, so the next edit session starts with nothing selected.
        final long[] ids = new long[mAdapter.getDeleteSet().size()];
        Iterator<Long> iterator = mAdapter.getDeleteSet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            ids[i] = iterator.next();
            i++;
        }
        // The application context is captured so the background call does not use the fragment's
        // activity context.
        final Context context = getContext().getApplicationContext();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread; the selection set is not touched here.
                Downloader.a(context).a(true, ids);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Only the ids that were sent for deletion are removed, so any item selected while
                // the task ran stays selected.
                for (long id : ids) {
                    mAdapter.getDeleteSet().remove(id);
                }
                dismissProgress(aVoid);
            }

            protected void dismissProgress(Void result) {
                if (progressDialog != null) {
                    try {
                        // dismiss can throw if the dialog's window is already gone, for example
                        // after the activity has finished; that exception is swallowed.
                        progressDialog.dismiss();
                    } catch (Exception ignored) {
                        // ignore this exception
                    }
                }
            }
        }.execute();
    }

    /**
     * Runs on every cursor data-set change, including each requery, and shows either the empty
     * view or the list.
     */
    class DataSetChangeObserver extends DataSetObserver {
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

    class DownloadingChangeObserver extends ContentObserver {

        public DownloadingChangeObserver() {
            // The Handler binds to the thread that creates the observer, which is the main thread
            // in setupViews, so onChange can safely touch the cursor and the adapter.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes notified through this same observer are delivered as well.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshDownloading();
        }
    }

    /**
     * Works like DownloadingChangeObserver but requeries the finished cursor.
     */
    class DownloadedChangeObserver extends ContentObserver {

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
}
