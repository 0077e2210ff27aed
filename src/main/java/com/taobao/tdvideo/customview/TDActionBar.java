/*
 * Custom title bar with a left slot (back or QR scan), a center slot (title text or logo) and a
 * right slot (search, setting or edit). init must be called after the child views exist and before
 * any other method, since it looks them up and attaches this as click listener. setActionData
 * picks what each slot shows from a TitleData and records the action codes. onClick reports those
 * codes, after a statistics event, to the interface given to setTdaActionBarInterface.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.model.TitleData;

public class TDActionBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Receives taps: back for the back slot, and rightAction with one of the ACTION_ codes for the
	 * scan or right slot.
	 */
	public interface TDActionBarInterface {

		public void back();

		public void rightAction(int actionType);

	}

	public final static int ACTION_QRSCAN = 1;
	public final static int ACTION_SET = 2;
	public final static int ACTION_EDIT = 3;
	public final static int ACTION_SEARCH = 4;
	private RelativeLayout backLayout;
	private ImageView backIcon;
	private TextView titleText;
	private LinearLayout qrscanLayout;
	private ImageView qrscanIcon;
	private LinearLayout searchLayout;
	private ImageView searchIcon;
	private TextView editText;
	private View actionLine;
	private TextView qrscanText;
	private TextView searchText;
	private TDActionBarInterface actionInterface;
	/**
	 * Code reported for right-slot taps; it is -1 until setActionData or setActionType sets it.
	 */
	private int actionType = -1;
	/**
	 * Code reported for taps on the scan layout; only setActionData sets it, to ACTION_QRSCAN.
	 */
	private int backActionType = -1;
	/**
	 * Edit mode flag: true shows the edit label, false the cancel label.
	 */
	private boolean editable = true;

	/**
	 * Posted by enabledActionRightDelayed half a second after a disable.
	 */
	private EnableRightRunnable enableRightRunnable = new EnableRightRunnable(this);

	public TDActionBar(Context context) {

		super(context);
	}

	public TDActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TDActionBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	/**
	 * Disabling also reposts enableRightRunnable 500 ms later, first removing any pending post, so
	 * repeated calls leave one post timed from the last call. The edit text gets the flag when
	 * visible, otherwise the search layout when visible; if neither is visible nothing is toggled.
	 */
	public void enabledActionRightDelayed(boolean enabled) {

		if (!enabled) {
			editText.removeCallbacks(enableRightRunnable);
			editText.postDelayed(enableRightRunnable, 500);
		}

		if (editText.getVisibility() == VISIBLE) {
			editText.setEnabled(enabled);
		} else if (searchLayout.getVisibility() == VISIBLE) {
			searchLayout.setEnabled(enabled);
		}
	}

	public void hideActionLine() {

		actionLine.setVisibility(View.GONE);
	}

	/**
	 * The back, scan, search and edit views get this as listener; the other views are only held
	 * for setActionData.
	 */
	public void init() {

		backLayout = (RelativeLayout) findViewById(R.id.td_actionbar_back);
		backLayout.setOnClickListener(this);
		backIcon = (ImageView) findViewById(R.id.td_actionbar_back_icon);
		titleText = (TextView) findViewById(R.id.td_actionbar_back_text);
		qrscanLayout = (LinearLayout) findViewById(R.id.td_actionbar_right_qrscan_layout);
		qrscanLayout.setOnClickListener(this);
		qrscanIcon = (ImageView) findViewById(R.id.td_actionbar_right_qrscan_icon);
		qrscanText = (TextView) findViewById(R.id.td_actionbar_right_qrscan_text);
		searchLayout = (LinearLayout) findViewById(R.id.td_actionbar_right_search_layout);
		searchLayout.setOnClickListener(this);
		searchIcon = (ImageView) findViewById(R.id.td_actionbar_right_search_icon);
		searchText = (TextView) findViewById(R.id.td_actionbar_right_search_text);
		editText = (TextView) findViewById(R.id.td_actionbar_right_setting);
		editText.setOnClickListener(this);
		actionLine = findViewById(R.id.actionline);

	}

	public boolean isEdit() {

		return editable;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.td_actionbar_back:
			if (actionInterface != null) {
				actionInterface.back();
			}
			break;
		case R.id.td_actionbar_right_qrscan_layout:
			// Taps on the scan layout always report backActionType, with a qrscan statistics event
			// only when it equals ACTION_QRSCAN.
			if (backActionType == ACTION_QRSCAN) {
				UTStaManager.addCtrlClicked("qrscan");
			}
			if (actionInterface != null) {
				actionInterface.rightAction(backActionType);
			}
			break;
		case R.id.td_actionbar_right_search_layout:
		case R.id.td_actionbar_right_setting:
			// Search layout and edit text share one handler, and the statistics label follows
			// actionType. For example, ACTION_SEARCH (4) logs search, while any unmatched code,
			// including -1 and ACTION_SET, logs set.
			if (actionType == ACTION_QRSCAN) {
				UTStaManager.addCtrlClicked("qrscan");

			} else if (actionType == ACTION_SEARCH) {
				UTStaManager.addCtrlClicked("search");
			} else if (actionType == ACTION_EDIT) {
				UTStaManager.addCtrlClicked("edit");
			} else {
				UTStaManager.addCtrlClicked("set");
			}
			if (actionInterface != null) {
				actionInterface.rightAction(actionType);
			}
			break;

		default:
			break;
		}
	}

	public void setActionData(TitleData data) {

		// QR scan wins over back: when both are requested, only the scan layout shows.
		if (data.needQrscan()) {
			backLayout.setVisibility(View.GONE);
			qrscanLayout.setVisibility(View.VISIBLE);
			qrscanIcon.setBackgroundResource(R.drawable.td_actionbar_sweep);
			qrscanText.setText("扫一扫");
			backActionType = ACTION_QRSCAN;
		} else if (data.needBack()) {
			backLayout.setVisibility(View.VISIBLE);
			qrscanLayout.setVisibility(View.GONE);
		} else {
			backLayout.setVisibility(View.GONE);
			qrscanLayout.setVisibility(View.GONE);
		}

		// Right-slot precedence is search, then edit, then setting. Search and setting reuse the
		// same layout with a different icon and text, while edit uses the separate text view.
		if (data.needSearch()) {
			searchLayout.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			searchIcon.setBackgroundResource(R.drawable.td_actionbar_search);
			searchText.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			searchText.setText("搜  索");
			actionType = ACTION_SEARCH;
		} else if (data.needEdit()) {
			editText.setVisibility(View.VISIBLE);
			editText.setText("编辑");
			editText.setOnClickListener(this);
			searchLayout.setVisibility(View.GONE);
			actionType = ACTION_EDIT;
			editable = true;
		} else if (data.needSetting()) {
			searchLayout.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			searchIcon.setBackgroundResource(R.drawable.td_actionbar_setting);
			searchText.setVisibility(View.VISIBLE);
			searchText.setText("设  置");
			editText.setVisibility(View.GONE);
			actionType = ACTION_SET;

		} else {
			searchLayout.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
		}

		// A non-empty center string shows the title and hides the logo; null or empty shows the
		// logo instead.
		if (data.center() != null && !"".equals(data.center())) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(data.center());
			backIcon.setVisibility(View.GONE);
		} else {
			backIcon.setVisibility(View.VISIBLE);
			backIcon.setBackgroundResource(R.drawable.td_actionbar_logo);
			titleText.setVisibility(View.GONE);
		}
	}

	public void setActionType(int actionType) {

		this.actionType = actionType;
	}

	public void setBackBtnIcon(int backBtnId) {

		// Restyles the first child of the back layout.
		backLayout.getChildAt(0).setBackgroundResource(backBtnId);
	}

	/**
	 * Overload taking a color string. Color.parseColor throws IllegalArgumentException for an
	 * unrecognized string such as "red1", and "#FF0000" becomes opaque red.
	 */
	public void setBackgroundColor(String colorString) {

		int color = Color.parseColor(colorString);
		this.setBackgroundColor(color);
	}

	/**
	 * Only the label and the flag change; actionType is left as it was.
	 */
	public void setEdit(boolean editable) {

		this.editable = editable;

		if (editable) {
			editText.setText("编辑");
		} else {
			editText.setText("取消");
		}

	}

	public void setTdaActionBarInterface(TDActionBarInterface actionInterface) {

		this.actionInterface = actionInterface;
	}

	public void showActionLine() {

		actionLine.setVisibility(View.VISIBLE);
	}

	public void showBackBtn() {

		backLayout.setVisibility(View.VISIBLE);
	}
}
