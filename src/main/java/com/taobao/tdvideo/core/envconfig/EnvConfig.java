/*
 * Stores the chosen server environment (daily, pre-release or release) as an index in shared
 * preferences and maps it to an IEnvProperties object. EnvProperties() reads the index once and
 * caches the object for the life of the process. That caching is why switchEnvConfig kills the
 * process after saving a new choice. The is* checks all go through the cached object.
 */
package com.taobao.tdvideo.core.envconfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.taobao.tdvideo.core.utils.SPHelper;

public class EnvConfig {
    enum LocalEnv {
        Daily,
        PreRelease,
        Release,
    }
    /**
     * These values match the item positions in switchEnvConfig, because the clicked position is
     * saved directly as the index.
     */
    private static final int ENV_RELEASE = 0;
    private static final int ENV_PRE = 1;
    private static final int ENV_DAILY = 2;
    private static final String ENV_KEY = "env_index_key";

    static private IEnvProperties mEnvProperties;

    public static IEnvProperties EnvProperties() {
        if (mEnvProperties == null) {
            int env = SPHelper.getInt(EnvConfig.ENV_KEY);
            if (env == ENV_DAILY) {
                mEnvProperties = new DailyEnv();
            } else if (env == ENV_PRE) {
                mEnvProperties = new PreReleaseEnv();
            } else {
                mEnvProperties = new ReleaseEnv();
            }
        }
        return mEnvProperties;
    }

    public static void switchEnvConfig(final Context context) {
        final String[] envTypes = {"线上环境", "预发环境", "日常环境"};
        String envName = "线上";
        int env = SPHelper.getInt(ENV_KEY);
        if(env == ENV_DAILY){
            envName = "日常";
        }
        else if(env == ENV_PRE){
            envName = "预发";
        }
        else if(env == ENV_RELEASE){
            envName = "线上";
        }
        String title = String.format("当前环境: %s", envName);

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                //环境列表
                .setItems(envTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //保存所选环境并退出程序
                        SPHelper.getDefault().edit().putInt(ENV_KEY, which).commit();
                        Toast.makeText(context, "切换环境，程序退出，请再次启动", Toast.LENGTH_SHORT).show();
                        // Killing the process drops the cached mEnvProperties, so the next launch
                        // reads the newly saved index. commit() writes synchronously, so the value
                        // is on disk before the kill.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the stored environment
                        // unchanged.
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();
    }

    public static boolean isDaily() {
        // Reads the cached properties, so the result reflects the environment chosen at startup,
        // not one saved since.
        return EnvProperties().getLocalEnv() == LocalEnv.Daily;
    }

    public static boolean isPreRelease() {
        return EnvProperties().getLocalEnv() == LocalEnv.PreRelease;
    }

    public static boolean isRelease() {
        return EnvProperties().getLocalEnv() == LocalEnv.Release;
    }
}
