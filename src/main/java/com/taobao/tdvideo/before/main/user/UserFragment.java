/*
 * Profile tab fragment that binds a UserViewModel to the fragment_user layout and keeps the
 * profile in step with the login state. It follows login changes three ways: EventBus LoginModel
 * and LogoutEventModel events, local event ids handled in onInterceptEvent, and a session check on
 * each resume. onCreate and onDestroy make paired calls on the default EventBus with this
 * fragment. The subscriber and intercept methods use mUserViewModel, which exists only once
 * onCreateView has run.
 */
package com.taobao.tdvideo.before.main.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.user.event.LoginModel;
import com.taobao.tdvideo.before.main.user.setting.LogoutEventModel;
import com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.databinding.FragmentUserBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseSupportV4Fragment {

    private FragmentUserBinding mUserBinding;
    private UserViewModel mUserViewModel;
    private MyClassListViewModel classListViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().a(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().c(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the fragment manager attaches the
        // returned root.
        mUserBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user, null, false);

        mUserViewModel = new UserViewModel(this, getActivity());
        mUserBinding.setViewModel(mUserViewModel);

        classListViewModel = new MyClassListViewModel(getActivity(), this);

        // Ids 3003 and 3001 are handled in onInterceptEvent; 3001 is also what UserViewModel
        // dispatches after a login it started succeeds.
        registerRemoteEvent(3003);
        registerRemoteEvent(3001);

        return mUserBinding.getRoot();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        mUserViewModel.refreshIfLoggedIn();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With a valid session, the role fetchUserRole saved in preferences is read back to set
        // the shared identity flag, the classes load, and the user is bound for push only if not
        // yet bound. Without one, the identity and logout flags are cleared.
        if (UserLogin.isSessionValid()) {
            int role = SPHelper.getDefaultInt("userrole");
            boolean identityVisible = UserIdentity.getInstance().hasRole(role);
            UserViewModel.identityVisible.set(identityVisible);

            classListViewModel.loadClasses(false);

            if (!AgooOperationManager.getInstance(getActivity()).isBindedUser()) {
                AgooOperationManager.getInstance(getActivity()).bindUser(UserLogin.getUserId());
            }
        } else {
            UserViewModel.identityVisible.set(false);
            mUserViewModel.showLogout.set(false);
        }


    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEvent(LoginModel model){
        if(model.isLogin()){
            mUserViewModel.refreshUserInfo();
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEvent(LogoutEventModel model){
        if(model.isLogout()) {
            mUserViewModel.showLogout.set(false);
            mUserViewModel.resetIdentity();
        }
    }

    @Override
    public boolean onInterceptEvent(int id, Object object) {

        // Ids 3001 and 3003 are consumed here. Every other id goes to the base class, which
        // decides whether it is consumed; 3006 and 3007 first toggle the logout flag.
        boolean consumed = true;
        if (id == 3001) {
            mUserViewModel.refreshUserInfo();
        } else if (id == 3003) {
            mUserViewModel.logoutUser();
        } else {
            if (id == 3006) {
                mUserViewModel.setLogoutVisible(true);

            } else if (id == 3007) {
                mUserViewModel.setLogoutVisible(false);
            }
            consumed = super.onInterceptEvent(id, object);
        }
        return consumed;
    }

}
