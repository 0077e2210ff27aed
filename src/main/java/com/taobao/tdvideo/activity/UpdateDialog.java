package com.taobao.tdvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.umeng.update.UpdateResponse;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 升级提示
 */
@EActivity(R.layout.layout_update)
public class UpdateDialog extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * Returned only from confirm. Close and cancel finish without setting a result, so the caller
	 * gets RESULT_CANCELED.
	 */
	public static final int RESULT_CODE = 288;

	@ViewById(R.id.close)
	private Button closeButton;
	@ViewById // id named after the field (was a fixed number of an older resource table)
	private TextView logText;
	@ViewById // id named after the field (was a fixed number of an older resource table)
	private CheckBox checkBox;
	@ViewById(R.id.confirm)
	private Button confirmButton;
	@ViewById(R.id.cancel)
	private Button cancelButton;
	@ViewById // id named after the field (was a fixed number of an older resource table)
	private ImageView iconView;

	UpdateResponse updateResponse;

	@Override
	protected void create(Bundle savedInstanceState) {

		// The caller must supply a serializable UpdateResponse under "UpdateResponse". Without any
		// extras, getExtras() is null and this throws.
		updateResponse = (UpdateResponse) getIntent().getExtras().getSerializable("UpdateResponse");

		checkBox.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);

		// Falls back to a fixed message when the response carries no log.
		logText.setText(updateResponse.updateLog == null ? "发现新版本" : updateResponse.updateLog);
		closeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			// The launching intent is handed back as the result data.
			setResult(RESULT_CODE, getIntent());
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}
}
