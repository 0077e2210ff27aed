/* Part of the TLog stand-in (the TLog SDK is not served by any registry): runs remote log commands
 * that arrive over the push channel (service "motu-remote"). A command is a JSON object naming its
 * kind in "command"; the kind's CommandListener runs it. The one kind the stand-in knows is
 * "tlog.level" {"level": "DEBUG", "modules": "module:LEVEL,..."}: it sets TLogController's levels
 * and keeps them in the default preferences ("tlog_level", "tlog_module", with "tlog_version" =
 * the configured app version) where TLogInitializer.open() reads them at the next start.
 * Unreadable or unknown commands are logged and dropped. */
package com.taobao.tao.log.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.CommandListener;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.util.HashMap;
import java.util.Map;

public class CommandManager {
    private static final String TAG = "TLog.CommandManager";
    public static final String COMMAND_LEVEL = "tlog.level";
    private static final CommandManager INSTANCE = new CommandManager();
    private static final Map<String, CommandListener> sListeners = new HashMap<String, CommandListener>();

    static {
        sListeners.put(COMMAND_LEVEL, new CommandListener() {
            @Override
            public void execute(CommandInfo info) {
                String level = info.content.getString("level");
                String modules = info.content.getString("modules");
                if (!TextUtils.isEmpty(level)) {
                    TLogController.getInstance().setLogLevel(TLogUtils.parseLogLevel(level));
                }
                if (modules != null) {
                    TLogController.getInstance().setModuleLogLevels(TLogUtils.parseModuleLevels(modules));
                }
                Context context = TLogInitializer.getInstance().getContext();
                if (context == null) {
                    return;
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                if (!TextUtils.isEmpty(level)) {
                    editor.putString("tlog_level", level);
                }
                if (modules != null) {
                    editor.putString("tlog_module", modules);
                }
                editor.putString("tlog_version", TLogInitializer.getInstance().getVersion());
                editor.apply();
            }
        });
    }

    private volatile boolean initialized;

    private CommandManager() {
    }

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public static CommandListener getCommandListener(String command) {
        synchronized (sListeners) {
            return sListeners.get(command);
        }
    }

    /** url: the command text; context: the message's data id; token: the service id. */
    public void executeCommand(String url, String context, String token) {
        if (!initialized) {
            Log.w(TAG, "command before init: " + url);
        }
        JSONObject command;
        try {
            command = JSON.parseObject(url);
        } catch (RuntimeException e) {
            Log.w(TAG, "unreadable command: " + url);
            return;
        }
        String name = command == null ? null : command.getString("command");
        CommandListener listener = name == null ? null : getCommandListener(name);
        if (listener == null) {
            Log.w(TAG, "unknown command: " + url);
            return;
        }
        CommandInfo info = new CommandInfo();
        info.command = name;
        info.content = command;
        info.dataId = context;
        info.serviceId = token;
        listener.execute(info);
    }
}
