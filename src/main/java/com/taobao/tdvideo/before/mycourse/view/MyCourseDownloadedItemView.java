/*
 * A recycler row for a finished download, bound from one cursor row. It reads the id, title, local
 * URI and a JSON app-data column, then shows the title, picture and shop name. Tapping the row
 * passes the local URI to DownloadHelper.a. In edit mode a checkbox appears, and toggling it adds
 * or removes the download id in a delete set shared with the owner. setIsEditMode and setDeleteSet
 * take effect on the next setData, and the set must be present before any checkbox change.
 */
package com.taobao.tdvideo.before.mycourse.view;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.mycourse.DownloadHelper;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.view.RecyclerItemView;

import java.util.Set;

import org.json.JSONObject;

public class MyCourseDownloadedItemView extends RecyclerItemView<Cursor> {

    /**
     * Fixed column positions in the cursor's projection; they must match the query that produced
     * the cursor.
     */
    private static final int CI_APP_DATA = 11;
    private static final int CI_ID = 0;
    private static final int CI_TITLE = 1;
    private static final int CI_LOCAL_URI = 7;
    @InjectView(R.id.pic)
    AnyImageView picImageView;
    @InjectView(R.id.title)
    TextView titleTextView;
    @InjectView(R.id.shopname)
    TextView shopnameTextView;
    @InjectView(R.id.checkbox)
    CheckBox checkBox;
    private long downloadId;
    private String courseId;
    private boolean isEditMode;
    /**
     * The owner's own set, stored by reference and keyed by download id, so selections survive row
     * recycling.
     */
    private Set<Long> deleteSet;
    private String localUri;

    public MyCourseDownloadedItemView(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        // isEditMode still has its default false here, so the checkbox always starts hidden.
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // downloadId is whatever the most recent setData read, so a recycled row edits
                    // the id of the item it currently shows.
                    deleteSet.add(downloadId);
                } else {
                    deleteSet.remove(downloadId);
                }
            }
        });


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty local URI skips the DownloadHelper call, but the Analytics.a
                // call after this block still runs.
                if(!TextUtils.isEmpty(localUri)) {
                    Analytics.a("page_download", "button-bendiguankan");
                    DownloadHelper.a(view.getContext(), localUri);
                }
                Analytics.a("课程页面");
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

        try {
            // appData is JSON and pic comes without a scheme. On any failure, including null
            // appData, the exception is printed and the course id, image and shop name are cleared.
            JSONObject jsonObject = new JSONObject(appData);

            // optString returns an empty string, not null, when the key is missing.
            courseId = jsonObject.optString("id");
            // A protocol-relative value starting with // gains the https scheme; a missing pic
            // yields just "https:".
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
            courseId = null;
            shopnameTextView.setText("");
            AnyImageViewParam param = new AnyImageViewParam();
            param.setPlaceholderImage(R.mipmap.ic_default_bg);
            param.setFailureImage(R.drawable.uik_list_logo);
            // Rendering an empty URI replaces the picture that a recycled row may still show.
            param.setImageURI(Uri.EMPTY);
            picImageView.render(param);
        }

        if (isEditMode) {
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is restored from the shared set because views are reused. A change
            // fires the listener, which only reapplies the same membership.
            checkBox.setChecked(deleteSet.contains(downloadId));
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setDeleteSet(Set<Long> deleteSet) {
        this.deleteSet = deleteSet;
    }
}
