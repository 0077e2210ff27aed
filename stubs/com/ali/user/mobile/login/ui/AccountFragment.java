/* Stand-in for the account SDK's default account login page (not served by any registry). The
 * stand-in signs in without a form (see AliUserLogin), so the page offers one button that does
 * that and closes the login screen. */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;

public class AccountFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        Button login = new Button(context);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    AliUserLogin.getInstance().openLoginPage(activity);
                    activity.finish();
                }
            }
        });
        page.addView(login);
        return page;
    }
}
