/*
 * Binds one finished-download row from a downloader Cursor, using fixed column indexes plus a JSON
 * app-data column that gives the course id, picture and shop name. In edit mode a checkbox adds or
 * removes the row's downloadId in a set shared with the owner. The owner must call setDeleteSet
 * before any checkbox change and setIsEditMode before setData, because setData reads both. Tapping
 * the row plays the local file when its URI is not empty.
 */
package com.taobao.tdvideo.mycourse.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.view.RecyclerItemView;
import com.taobao.tdvideo.mycourse.DownloadHelper;

import java.util.Set;

import org.json.JSONObject;

/**
 * 下载Tab, 下载完成列表条目
 */
public class MyCourseDownloadedItemView extends RecyclerItemView<Cursor> {
	/**
	 * Positions in the cursor's column list; they must match the query that produces the cursor.
	 */
	private static final int CI_ID = 0;
	private static final int CI_TITLE = 1;
	private static final int CI_LOCAL_URI = 7;
	private static final int CI_APP_DATA = 11;
    private String courseId;
    private String localUri;
    private long downloadId;
    private boolean isEditMode;
    private Set<Long> deleteSet;
    
    private TextView titleTextView;	
	private AnyImageView picImageView; 
	private TextView shopnameTextView;
	private CheckBox checkBox;
    
    public MyCourseDownloadedItemView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.mycourse_downloaded_item, null));
        // Inflated without a parent, so the row gets the list's width here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
       
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        // isEditMode is still false during construction, so the checkbox starts hidden and setData
        // sets its visibility on each bind.
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// downloadId is read when the callback runs, so it always refers to the row
					// bound most recently.
					deleteSet.add(downloadId);
				} else {
					deleteSet.remove(downloadId);
				}
			}});

        picImageView = (AnyImageView) itemView.findViewById(R.id.pic);    
        titleTextView = (TextView) itemView.findViewById(R.id.title);  
        shopnameTextView = (TextView)itemView.findViewById(R.id.shopname);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local playback needs a non-empty URI, while the second analytics event is logged
                // on every tap.
                if (!TextUtils.isEmpty(localUri)) {
                	Analytics.event("page_download", "button-bendiguankan");
                    DownloadHelper.playVideo(v.getContext(), localUri);
                }

				Analytics.event("课程页面");
            }
        });
    }
    
	@Override
	public void setData(Cursor cursor, int position) {
		downloadId = cursor.getLong(CI_ID);
		String title = cursor.getString(CI_TITLE);
		String appData = cursor.getString(CI_APP_DATA);
		localUri = cursor.getString(CI_LOCAL_URI);
		titleTextView.setText(title);

        // If appData is null or not valid JSON, courseId, the image and the shop text are cleared.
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
            e.printStackTrace();
            // Clears the values set by this recycled view's previous row, so a bad app-data value
            // shows no stale course, shop or image.
            courseId = null;
            shopnameTextView.setText("");
			AnyImageViewParam param = new AnyImageViewParam();
			param.setPlaceholderImage(R.mipmap.ic_default_bg);
			param.setFailureImage(R.drawable.uik_list_logo);
			param.setImageURI(Uri.EMPTY);
			picImageView.render(param);
        }

        if (isEditMode) {
        	checkBox.setVisibility(View.VISIBLE);
        	// Restores the checked state from the shared set; if this changes the state, the
        	// listener re-adds or removes the same id, which leaves the set as it was.
        	checkBox.setChecked(deleteSet.contains(downloadId));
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
