/* Stand-in for the TaoLive SDK's URL helper (not served by any registry): the avatar address of a
   user id, in the same avatar service form the app uses (AnyImageLoadHelper.getAvatarUrl). */
package com.taobao.taolive.sdk.utils;

public class ActionUtils {
    public static String getHeadImageUrl(long userId) {
        return "http://avatar.example/avatar/getAvatar.do?userId=" + userId + "&width=160&height=160&type=sns";
    }
}
