/* Stand-in for the PowerMsg SDK's result callback (not served by any registry). result 1000 is
   success. */
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {
    void onResult(int result, Map<String, Object> map, Object... tags);
}
