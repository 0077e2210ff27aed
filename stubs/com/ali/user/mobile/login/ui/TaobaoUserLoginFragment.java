/* Stand-in for the account SDK's Taobao login page (not served by any registry). The stand-in
 * signs in without a page (see AliUserLogin), so this page is only a frame: a column holding the
 * single-sign-on entry (ids "sso_container" and its button "sso_head_container", looked up by name
 * in the host app's resources), which subclasses show or hide and wire up. */
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TaobaoUserLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);

        LinearLayout ssoContainer = new LinearLayout(context);
        ssoContainer.setId(idOf(context, "sso_container"));
        ssoContainer.setGravity(Gravity.CENTER);
        TextView ssoButton = new TextView(context);
        ssoButton.setId(idOf(context, "sso_head_container"));
        ssoButton.setText("淘宝账号授权登录");
        ssoContainer.addView(ssoButton);
        page.addView(ssoContainer);
        return page;
    }

    private static int idOf(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? View.generateViewId() : id;
    }
}
