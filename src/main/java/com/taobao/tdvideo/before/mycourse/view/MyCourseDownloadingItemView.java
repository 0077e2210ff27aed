/*
 * A recycler row for an active download, bound from one cursor row. setData computes the
 * percentage from the current and total sizes, puts it on the ring button, and picks status text,
 * an inner icon and a command tag from the download status. Tapping the picture reads that tag to
 * choose a Downloader call for the row's download id, then may show a non-Wi-Fi toast. Tapping
 * anywhere else on the row only shows a toast. Edit mode and the shared delete set work as in the
 * downloaded row, except that toggles made while binding skip the Analytics calls.
 */
package com.taobao.tdvideo.before.mycourse.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.gary.android.downloader.Downloader;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.NetWorkUtils;
import com.taobao.tdvideo.core.external.view.RecyclerItemView;
import com.taobao.tdvideo.core.utils.ScreenUtils;

import java.util.Set;

import org.json.JSONObject;

public class MyCourseDownloadingItemView extends RecyclerItemView<Cursor> {

    /**
     * The command constants are stored as the picture's tag by setData and read back by the
     * picture's click listener.
     */
    private static final int CMD_PAUSE = 1;
    private static final int CI_TITLE = 1;
    private static final int CI_APP_DATA = 11;
    private static final int CMD_RESUME = 2;
    private static final int CMD_RESTART = 3;
    private static final int CI_ID = 0;
    private static final int CI_TOTAL_SIZE = 5;
    private static final int CI_CURRENT_SIZE = 6;
    private static final int CI_STATUS = 8;
    /**
     * Fixed column positions in the cursor's projection; they must match the query that produced
     * the cursor.
     */
    private static final int CI_REASON = 9;

    private long downloadId;
    private AnyImageView picImageView;
    private TextView titleTextView;
    private TextView shopnameTextView;
    private TextView statusTextView;
    private CycleProgressButton operationButton;
    private String courseId;
    private int reason;
    private boolean isEditMode;
    private CheckBox checkBox;
    private Set<Long> deleteSet;
    /**
     * True only while setData restores the checkbox, so programmatic changes update the set
     * without firing the Analytics calls.
     */
    private boolean isBinding;

    public MyCourseDownloadingItemView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.mycourse_downloading_item, null));

        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!isBinding) {
                        Analytics.a("page_download", "button-gouxuan");
                    }
                    deleteSet.add(downloadId);
                } else {
                    if (!isBinding) {
                        Analytics.a("page_download", "button-quxiaogouxuan");
                    }
                    deleteSet.remove(downloadId);
                }
            }
        });

        picImageView = (AnyImageView) itemView.findViewById(R.id.pic);
        titleTextView = (TextView) itemView.findViewById(R.id.title);
        shopnameTextView = (TextView) itemView.findViewById(R.id.shopname);
        statusTextView = (TextView) itemView.findViewById(R.id.status);
        operationButton = (CycleProgressButton) itemView.findViewById(R.id.operation_button);
        // The ring stroke is 3 dp converted to pixels, so it looks the same on every screen
        // density.
        operationButton.setProgressWidth(ScreenUtils.dp2pxFloat(context, 3f));

        picImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is null until the first setData, so a tap before binding does nothing.
                Integer cmd = (Integer) view.getTag();
                if (cmd != null) {
                    Downloader downloader = Downloader.a(view.getContext());
                    if (cmd.intValue() == CMD_PAUSE) {
                        downloader.c(downloadId);
                    } else if (cmd.intValue() == CMD_RESUME) {
                        downloader.d(downloadId);
                        // Resume and restart check the network afterwards; pause does not.
                        checkNoWifiAlert(view.getContext());
                    } else if (cmd.intValue() == CMD_RESTART) {
                        // Restart uses the same call as resume only for reason code 1006; any
                        // other reason passes a one-element id array to b.
                        if (reason == 1006) {
                            downloader.d(downloadId);
                        } else {
                            downloader.b(new long[] {downloadId});
                        }
                        checkNoWifiAlert(view.getContext());
                    }
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), "课程正在下载", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A toast appears only when a network is available, it is not Wi-Fi, and the
     * setting_down_in_wifi preference is true (true when unset). With no network or on Wi-Fi
     * nothing is shown.
     */
    private void checkNoWifiAlert(Context context) {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            if (!NetWorkUtils.isWifi(context)) {
                boolean isAllowDonwload = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("setting_down_in_wifi", true);
                if (isAllowDonwload) {
                    Toast.makeText(context, "当前非WIFI环境, 请授权后下载。", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void setData(Cursor cursor, int type) {

        downloadId = cursor.getLong(CI_ID);
        reason = cursor.getInt(CI_REASON);
        String title = cursor.getString(CI_TITLE);
        String appData = cursor.getString(CI_APP_DATA);
        long currentSize = cursor.getLong(CI_CURRENT_SIZE);
        long totalSize = cursor.getLong(CI_TOTAL_SIZE);
        int status = cursor.getInt(CI_STATUS);

        titleTextView.setText(title);

        int progress = 0;
        // A total of zero or less would divide by zero, so it shows 0. For example, 30 of 120
        // bytes gives 100*30/120 = 25; multiplying first keeps integer precision.
        if (totalSize <= 0) {
            progress = 0;
        } else {
            progress = (int) (100 * currentSize / totalSize);
        }
        operationButton.setProgress(progress);

        // The first of Downloader.a, b and c that accepts the status picks the text, tag and icon.
        // Any status none of them accept is shown as paused, and a tap then resumes it.
        if (Downloader.a(status)) {
            statusTextView.setText("下载" + progress + "%");
            picImageView.setTag(CMD_PAUSE);
            operationButton.setInnerDrawable(R.drawable.download_ic_pause);
        } else if (Downloader.b(status)) {
            statusTextView.setText("下载出错,点击重试");
            picImageView.setTag(CMD_RESTART);
            operationButton.setInnerDrawable(R.drawable.download_ic_error);
        } else if (Downloader.c(status)) {
            statusTextView.setText("等待下载");
            picImageView.setTag(CMD_PAUSE);
            operationButton.setInnerDrawable(R.drawable.download_ic_pause);
        } else {
            statusTextView.setText("已暂停");
            picImageView.setTag(CMD_RESUME);
            operationButton.setInnerDrawable(R.drawable.download_ic_down);
        }

        // A parse failure only prints the stack trace and leaves courseId, picture and shop name
        // as they were.
        try {
            JSONObject jsonObject = new JSONObject(appData);

            courseId = jsonObject.optString("id");
            Uri imgUri = Uri.parse("https:" + jsonObject.optString("pic"));


            AnyImageViewParam param = new AnyImageViewParam();
            param.setPlaceholderImage(R.mipmap.ic_default_bg);
            param.setFailureImage(R.drawable.uik_list_logo);
            param.setImageURI(imgUri);
            picImageView.render(param);

            String shop = jsonObject.optString("shop");
            shopnameTextView.setText(shop);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isEditMode) {
            checkBox.setVisibility(View.VISIBLE);
            // isBinding brackets setChecked so the listener can tell a bind from a user tap.
            isBinding = true;
            checkBox.setChecked(deleteSet.contains(downloadId));
            isBinding = false;
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next setData, which shows or hides the checkbox.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setDeleteSet(Set<Long> deleteSet) {
        this.deleteSet = deleteSet;
    }


}
