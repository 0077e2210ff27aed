/* Part of the TLog stand-in (the TLog SDK is not served by any registry): the level below which
 * log lines are dropped, globally and per module, and how an entry becomes the bytes of a file
 * record: the stand-in neither compresses nor encrypts, a record is the entry's UTF-8 text. */
package com.taobao.tao.log;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class TLogController {
    private static final TLogController INSTANCE = new TLogController();

    private volatile LogLevel logLevel = LogLevel.E;
    private volatile Map<String, LogLevel> moduleLevels = new HashMap<String, LogLevel>();

    private TLogController() {
    }

    public static TLogController getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(LogLevel level) {
        if (level != null) {
            logLevel = level;
        }
    }

    public void setModuleLogLevels(Map<String, LogLevel> levels) {
        moduleLevels = levels == null ? new HashMap<String, LogLevel>() : new HashMap<String, LogLevel>(levels);
    }

    /** True when a line of this level (of this module, may be null) is to be written. */
    public boolean isLoggable(String module, LogLevel level) {
        LogLevel limit = module == null ? null : moduleLevels.get(module);
        if (limit == null) {
            limit = logLevel;
        }
        return level.getIndex() >= limit.getIndex() && limit != LogLevel.L;
    }

    /** The entry as stored (no compression in the stand-in); null for null. */
    public String compress(String content) {
        return content;
    }

    /** The record bytes of an entry (UTF-8, no encryption in the stand-in); null for null. */
    public byte[] ecrypted(String content) {
        return content == null ? null : content.getBytes(Charset.forName("UTF-8"));
    }
}
