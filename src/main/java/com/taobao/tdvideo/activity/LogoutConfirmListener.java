package com.taobao.tdvideo.activity;

import android.content.DialogInterface;
import android.view.View;

import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.db.PreferenceDB;
import com.taobao.tdvideo.util.Util;

/**
 * "确定" in the sign-out dialog: forgets the TOP session and the stored account ("top." values)
 * and hides the sign-out button.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	LogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Conf.TOP.setSession(null);
		PreferenceDB.deleteValueLike("top.");
		TDvideoApplication.nick = null;
		TDvideoApplication.userid = null;
		TDvideoApplication.isAuth = false;
		if (activity.logoutButton != null) {
			activity.logoutButton.setVisibility(View.GONE);
		}
		Util.tipToask(activity.getApplicationContext(), "已退出登录");
	}
}
