/* Part of the TLog stand-in (the TLog SDK is not served by any registry): one remote log command
 * as it arrived: its kind ("command"), the whole command object, and the push message's data id
 * and service id. */
package com.taobao.tao.log.update;

import com.alibaba.fastjson.JSONObject;

public class CommandInfo {
    public String command;
    public JSONObject content;
    public String dataId;
    public String serviceId;
}
