/*
 * Shows the user profile tab, bound to a UserViewModel that repaints the avatar and nickname and
 * owns the shared isDazhu flag. Login and logout reach this fragment in two ways. Remote events
 * registered in onCreateView arrive through onInterceptEvent, and LoginModel posts arrive through
 * the EventBus registration held from onCreate to onDestroy. onResume recomputes isDazhu from the
 * role stored by UserViewModel.checkVerify.
 */
package com.taobao.tdvideo.main.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.databinding.FragmentUserBinding;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.main.user.event.UserEvent;

import de.greenrobot.event.EventBus;

public class UserFragment extends BaseSupportV4Fragment {
    private UserViewModel mUserViewModel;
    private FragmentUserBinding mUserBinding;

    public UserFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // The binding is inflated without a parent. The view model receives this fragment as its
        // event service.
        this.mUserBinding = (FragmentUserBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_user, null, false);
        this.mUserViewModel = new UserViewModel(this, this.getActivity());
        this.mUserBinding.setViewModel(this.mUserViewModel);

        this.registerRemoteEvent(UserEvent.LOAD_DATA_LOGOUT_SUCCESS_EVENT);
        this.registerRemoteEvent(UserEvent.LOAD_DATA_LOGIN_SUCCESS_EVENT);

        return this.mUserBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init runs only after the view exists, because loginSuccess looks up the avatar and
        // nickname views through the activity.
        this.mUserViewModel.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 根据本地保存的角色判断是大主还是小主
        if(UserLogin.isLogined()){
            final int role = SPHelper.getInt("userrole");
            boolean isAnswers = UserIdentity.getInstance().isAnwsers(role);
            UserViewModel.isDazhu.set(isAnswers);
        } else {
            UserViewModel.isDazhu.set(false);
        }
    }

    //登录成功后重新加载
    public void onEvent(LoginModel mLoginModel) {
        // Only posts that report a logged-in state repaint the profile; others are ignored.
        if( mLoginModel.isLogin() ) {
            mUserViewModel.loginSuccess();
        }
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object eventArgs) {
        // Returns true for the two login events handled here and passes every other id to the base
        // class.
        boolean result = true;
        switch (eventId) {
            case UserEvent.LOAD_DATA_LOGIN_SUCCESS_EVENT:
                mUserViewModel.loginSuccess();
                break;
            case UserEvent.LOAD_DATA_LOGOUT_SUCCESS_EVENT:
                mUserViewModel.logoutSuccess();
                break;
            default:
                result = super.onInterceptEvent(eventId, eventArgs);
                break;
        }

        return result;
    }
}
