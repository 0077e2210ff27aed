/* Stand-in for the common SDK's logger interface (not served by any registry): the calls
   the app's core.base.Logger implements and the SDK classes make. */
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String text);

    void logi(String tag, String text);

    void logw(String tag, String text);

    void loge(String tag, String text);

    void loge(String tag, String text, Exception e);
}
