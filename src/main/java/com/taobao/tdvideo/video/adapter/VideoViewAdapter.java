/*
 * Supplies config values to the video layer. SendSEI and UseVideoCache always answer "true"
 * whatever the group or default, and all other keys go to OrangeConfig with the caller's default.
 */
package com.taobao.tdvideo.video.adapter;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.orange.OrangeConfig;

public class VideoViewAdapter implements ConfigAdapter {
    @Override
    public String getConfig(String group, String key, String defaultVale) {
        if ("SendSEI".equals(key)) {
            return "true";
        }

        if ("UseVideoCache".equals(key)) {
            return "true";
        }

        return OrangeConfig.getInstance().getConfig(group, key, defaultVale);
    }
}
