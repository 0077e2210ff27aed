/* Stand-in for the TaoLive SDK's audience avatar record (not served by any registry). */
package com.taobao.taolive.sdk.model.common;

public class UserAvatar {
    public long id;
    public String name;
    public String headImg;
}
