/* Part of the TLog stand-in (the TLog SDK is not served by any registry): handles one kind of
 * remote log command (see update.CommandManager). */
package com.taobao.tao.log;

import com.taobao.tao.log.update.CommandInfo;

public interface CommandListener {
    void execute(CommandInfo info);
}
