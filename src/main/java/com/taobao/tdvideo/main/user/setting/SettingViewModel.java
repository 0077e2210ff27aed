/*
 * Backs the settings screen with a bindable new-version flag and handlers for the logout, update
 * and back clicks. Logout ends the user session, clears the stored user role and the static
 * UserViewModel.isDazhu flag, and broadcasts a logout event. It then closes the screen through
 * onClickGoBack.
 */
package com.taobao.tdvideo.main.user.setting;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.alibaba.android.update4mtl.Update4MTL;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.main.user.UserViewModel;
import com.taobao.tdvideo.main.user.event.UserEvent;
import com.taobao.tdvideo.update.DefaultUpdateCallback;

public class SettingViewModel extends BaseViewModel {

    public ObservableField<Boolean> hasNew = new ObservableField<>();

    private Context mContext;

    public SettingViewModel(IEventService eventService, Context context, boolean hasNew) {
        super(eventService);
        mContext = context;
        // Filled here so the layout reads the flag on its first bind.
        this.hasNew.set(hasNew);
    }

    public void onClickLogout(View view) {
        Analytics.event("page_settings", "button-tuichu");
        // The analytics event above fires either way; when no one is logged in, only a toast shows
        // and the screen stays open.
        if (!UserLogin.isLogined())
            Toast.makeText(mContext, "未登录", Toast.LENGTH_SHORT).show();
        else {
            UserLogin.logout();
            UserViewModel.isDazhu.set(false);
            // Removes only the stored user role key and persists the edit through SPHelper.save.
            SPHelper.save(SPHelper.getDefault().edit().remove("userrole"));
            // Dispatched with no payload, before the screen closes.
            dispatchRemoteEvent(UserEvent.LOAD_DATA_LOGOUT_SUCCESS_EVENT, null);
            onClickGoBack(view);
        }
    }

    public void onClickUpdate(View view) {
        Update4MTL.getInstance()
                .execute(mContext, null, new DefaultUpdateCallback(true, false, true));
        Analytics.event("page_settings", "button-gengxin");
    }

    public boolean isLogin() {
        return UserLogin.isLogined();
    }

    public void onClickGoBack(View view) {
        // Does nothing when the context is not an Activity.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
