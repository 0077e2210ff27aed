/*
 * Keeps one user model as a JSON string in SPHelper's default store through a single eagerly
 * created instance, so save, load and clear all act on the same key.
 */
package com.taobao.tdvideo.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.mine.model.UserLoginModel;

public class UserInfoHelper {

    private static final UserInfoHelper instance = new UserInfoHelper();

    private UserInfoHelper() {
    }

    public static UserInfoHelper getInstance() {
        return instance;
    }

    public void saveUserInfo(UserLoginModel data) {
        if (data != null) {
            SPHelper.putDefaultString("key_tblive_userinfo", JSONObject.toJSONString(data));
        }
    }

    public UserLoginModel loadUserInfo() {
        String userJson = SPHelper.getDefaultString("key_tblive_userinfo");
        if (!TextUtils.isEmpty(userJson)) {
            try {
                return JSONObject.parseObject(userJson, UserLoginModel.class);
            } catch (Exception e) {
                // A stored string that fails to parse is wiped, so later loads return null instead
                // of failing again.
                clearUserInfo();
            }
        }
        return null;
    }

    public void clearUserInfo() {
        // loadUserInfo treats the empty string as absent and returns null.
        SPHelper.putDefaultString("key_tblive_userinfo", "");
    }

}
