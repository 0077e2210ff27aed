/*
 * Binds one in-progress download row from a downloader Cursor: a percentage and progress ring from
 * the byte columns, status text and icon from the status column, and picture and shop name from
 * the JSON app-data column. setData stores a command code as the picture view's tag, and tapping
 * the picture runs that command on Downloader for this row's id. After a resume or restart it
 * warns when on mobile data with the Wi-Fi-only setting on. In edit mode a checkbox writes ids
 * into a delete set shared with the owner, and isBinding keeps setData's own check changes out of
 * analytics.
 */
package com.taobao.tdvideo.mycourse.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.utils.DensityUtil;
import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.gary.android.downloader.Downloader;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.NetWorkUtils;
import com.taobao.tdvideo.core.view.RecyclerItemView;

import java.util.Set;

import org.json.JSONObject;

/**
 * 下载Tab, 下载中列表条目
 */
public class MyCourseDownloadingItemView extends RecyclerItemView<Cursor> {
	private static final int CI_ID = 0;
	private static final int CI_TITLE = 1;
	private static final int CI_TOTAL_SIZE = 5;
	private static final int CI_CURRENT_SIZE = 6;
	private static final int CI_STATUS = 8;
	private static final int CI_REASON = 9;
	private static final int CI_APP_DATA = 11;
	
	/**
	 * Command codes that setData stores as picImageView's tag and the picture's click listener
	 * reads back.
	 */
	private static final int CMD_PAUSE = 1;
	private static final int CMD_RESUME = 2;
	private static final int CMD_RESTART = 3;
	
	private String courseId;
    private long downloadId;
    private int reason;
    private boolean isEditMode;
    private Set<Long> deleteSet;
    /**
     * True only while setData restores the checkbox, so the listener can tell that change from a
     * user tap.
     */
    private boolean isBinding;
    
    private TextView titleTextView;
    private TextView shopnameTextView;
    private TextView statusTextView;
    private CycleProgressButton operationButton;
    
	private AnyImageView picImageView; 
	private CheckBox checkBox;
	
    public MyCourseDownloadingItemView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.mycourse_downloading_item, null));
        // Inflated without a parent, so the row gets the list's width here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Analytics are skipped for changes setData makes itself; the set is updated
					// in both cases.
					if (!isBinding) {
						Analytics.event("page_download", "button-gouxuan");
					}
					deleteSet.add(downloadId);
				} else {
					if (!isBinding) {
						Analytics.event("page_download", "button-quxiaogouxuan");
					}
					deleteSet.remove(downloadId);
				}
			}});

        picImageView = (AnyImageView) itemView.findViewById(R.id.pic);
        titleTextView = (TextView) itemView.findViewById(R.id.title);
        shopnameTextView = (TextView)itemView.findViewById(R.id.shopname);       
        statusTextView = (TextView) itemView.findViewById(R.id.status);
        operationButton = (CycleProgressButton) itemView.findViewById(R.id.operation_button);
        // The progress ring is 3dp wide, turned into pixels for this screen's density.
        operationButton.setProgressWidth(DensityUtil.dip2px(context, 3.0F));
        picImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer cmd = (Integer) v.getTag();
                // Before the first setData the tag is null and a tap does nothing.
                if (cmd != null) {
                    Downloader downloader = Downloader.getInstance(v.getContext());
                    if (cmd == CMD_PAUSE) {
                        downloader.pauseDownload(downloadId);
					} else if (cmd == CMD_RESUME) {
                        downloader.resumeDownload(downloadId);
                        checkNoWifiAlert(v.getContext());
					} else if (cmd == CMD_RESTART) {
						// 1006: 存储空间不足, 可继续下载
						if(reason == 1006){
							downloader.resumeDownload(downloadId);
						} else{
							// Every other error reason restarts the download instead of resuming
							// it.
							downloader.restartDownload(downloadId);
						}
						checkNoWifiAlert(v.getContext());
					}
                }
            }
        });
        
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Toast.makeText(v.getContext(), "课程正在下载", Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * Only shows a toast and does not stop the download; it fires when a network is available,
     * that network is not Wi-Fi, and the Wi-Fi-only preference is on, a missing value counting as
     * on.
     */
    private void checkNoWifiAlert(Context context) {
    	boolean isConnect = NetWorkUtils.isNetworkAvailable(context);
        if (isConnect && !NetWorkUtils.isWifi(context)) {
        	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            boolean prompt = sp.getBoolean("setting_down_in_wifi", true); // 是否仅在wifi网络下载
        	if (prompt) {
        		Toast.makeText(context, "当前非WIFI环境, 请授权后下载。", Toast.LENGTH_LONG).show();
        	}
        }
    }
    
	@Override
	public void setData(Cursor cursor, int position) {
		downloadId = cursor.getLong(CI_ID);
		reason = cursor.getInt(CI_REASON);
		String title = cursor.getString(CI_TITLE);
		String appData = cursor.getString(CI_APP_DATA);
		long downloadedBytes = cursor.getLong(CI_CURRENT_SIZE);
		long totalBytes = cursor.getLong(CI_TOTAL_SIZE);
		int status = cursor.getInt(CI_STATUS);
		
        titleTextView.setText(title);        
 
        int progress;
        // A total of zero or less gives 0 and avoids dividing by zero; otherwise the multiply
        // comes first in long arithmetic, so 25,000,000 of 100,000,000 bytes gives 25.
        if (totalBytes <= 0) {
            progress = 0;
        } else {
            progress = (int) (downloadedBytes * 100 / totalBytes);
        }
        
        operationButton.setProgress(progress);

		// Checked in this order: running, then error, then queued, which also gets the pause
		// command; any other status counts as paused and gets the resume command.
		if (Downloader.isDownloadRunning(status)) {
			statusTextView.setText("下载" + progress + "%");
			picImageView.setTag(CMD_PAUSE);
			operationButton.setInnerDrawable(R.drawable.download_ic_pause);			
		} else if (Downloader.isDownloadError(status)) {
			statusTextView.setText("下载出错,点击重试");
            picImageView.setTag(CMD_RESTART);
			operationButton.setInnerDrawable(R.drawable.download_ic_error);
		} else if (Downloader.isDownloadQueue(status)) {
			statusTextView.setText("等待下载");
            picImageView.setTag(CMD_PAUSE);
			operationButton.setInnerDrawable(R.drawable.download_ic_pause);
		} else {
			statusTextView.setText("已暂停");
            picImageView.setTag(CMD_RESUME);
			operationButton.setInnerDrawable(R.drawable.download_ic_down);
		}

        try {
            JSONObject json = new JSONObject(appData);
            courseId = json.optString("id");

			String picUrl = json.optString("pic");
			Uri imgUrl = Uri.parse("https:" + picUrl);

			AnyImageViewParam param = new AnyImageViewParam();
			param.setPlaceholderImage(R.mipmap.ic_default_bg);
			param.setFailureImage(R.drawable.uik_list_logo);
			param.setImageURI(imgUrl);
			picImageView.render(param);

            String shopname = json.optString("shop");
            shopnameTextView.setText(shopname);
        } catch (Exception e) {
            // On a null or invalid value only the stack trace is printed; courseId, the picture
            // and the shop text keep what they held before.
            e.printStackTrace();
        }
        
        if (isEditMode) {
        	checkBox.setVisibility(View.VISIBLE);
        	// The flag surrounds setChecked because the listener runs at once if the checked state
        	// changes.
        	isBinding = true;
        	checkBox.setChecked(deleteSet.contains(downloadId));
        	isBinding = false;
        } else {
        	checkBox.setVisibility(View.GONE);
        }
	}
	
	public void setIsEditMode(boolean isEditmode) {
		this.isEditMode = isEditmode;
	}
	
	public void setDeleteSet(Set<Long> deleteSet) {
		this.deleteSet = deleteSet;
	}
}
