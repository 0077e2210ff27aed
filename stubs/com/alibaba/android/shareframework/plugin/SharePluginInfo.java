/* Stand-in for the share framework SDK (not served by any registry): one share channel as the menu shows it. */
package com.alibaba.android.shareframework.plugin;

public class SharePluginInfo {
    public String mPluginKey;
    public String mName;
    public int mIconResource;
}
