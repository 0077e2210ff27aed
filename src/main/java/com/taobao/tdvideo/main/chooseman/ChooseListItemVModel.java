/*
 * Per-row view model that exposes a lecturer's name, introduction and chosen flag as observable
 * fields for the row layout, and on click returns that lecturer to the calling activity. bindData
 * must run before onClickChoose, since the click reads the stored item.
 */
package com.taobao.tdvideo.main.chooseman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.main.chooseman.model.MyLecturersItem;

public class ChooseListItemVModel extends BaseViewModel {

	public ObservableField<String> itemname = new ObservableField<String>();

    public ObservableField<String> intruduce = new ObservableField<String>();

    public ObservableBoolean choosed = new ObservableBoolean();

    private Context mContext;
    private MyLecturersItem mData;

	/**
	 * The context must be an Activity, because onClickChoose casts it in order to finish with a
	 * result.
	 */
	public ChooseListItemVModel(Context context, ILocalEventService parent) {
		super(context, parent);
        this.mContext = context;

    }

	public void bindData(MyLecturersItem data, int position, int totalCount) {
	    // data must be non-null, since each of its fields is read directly.
	    mData =  data;

        itemname.set(data.name);
        intruduce.set(data.introduction);
        choosed.set(data.isChoose);

    }

    public void onClickChoose(View view) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("lectureId", mData.id);
        resultIntent.putExtra("lectureName", mData.name);
        resultIntent.putExtra("lectureType", mData.courseCategories);
        Activity activity = (Activity)mContext;
        // The caller receives result code 520 with the lecturer's id, name and course categories
        // as extras.
        activity.setResult(520, resultIntent);
        activity.finish();
    }

}
