/* Stand-in for the TaoLive SDK's broadcaster account record (not served by any registry). */
package com.taobao.taolive.sdk.model.common;

public class AccountInfo {
    public String accountId;
    public String accountName;
    /** Protocol-relative head image URL ("//host/path"). */
    public String headImg;
}
