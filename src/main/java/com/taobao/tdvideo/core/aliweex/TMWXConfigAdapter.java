/*
 * Config adapter that returns null for every lookup, ignoring the group, the key and the supplied
 * default value.
 */
package com.taobao.tdvideo.core.aliweex;

import com.alibaba.aliweex.IConfigAdapter;

public class TMWXConfigAdapter implements IConfigAdapter {
    @Override
    public String getConfig(String group, String key, String defaultValue) {
        return null;
    }
}
