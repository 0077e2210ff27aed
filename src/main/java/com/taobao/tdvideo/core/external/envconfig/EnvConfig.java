/*
 * Chooses and caches the runtime environment. getEnv reads an index from default shared
 * preferences once and keeps the matching IEnvProperties for the life of the process.
 * showEnvSwitchDialog writes a new index, logs out and kills the process, so the next launch picks
 * the new index up. The is*Env helpers compare the cached env's LocalEnv tag.
 */
package com.taobao.tdvideo.core.external.envconfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.SPHelper;

public class EnvConfig {

    /**
     * Created lazily by getEnv and never reset, so only a process restart changes it.
     */
    private static IEnvProperties env = null;

    public static IEnvProperties getEnv() {

        // Index 2 gives DailyEnv, 1 gives PreReleaseEnv, and 0 or any other value gives
        // ReleaseEnv.
        if (env == null) {
            int kEnvironmentNo = SPHelper.getDefaultInt("env_index_key");

            if (kEnvironmentNo == 2) {
                env = new DailyEnv();

            }
            else if (kEnvironmentNo == 1) {
                env = new PreReleaseEnv();
            }
            else {
                env = new ReleaseEnv();
            }
        }

        return env;
    }

    /**
     * Reads the preference directly rather than the cache, so right after the dialog writes it,
     * this can differ from getEnv.
     */
    public static int getEnvIndex() {

        return SPHelper.getDefaultInt("env_index_key");
    }

    public static void showEnvSwitchDialog(final Context context) {

        // The tapped item's position is stored as the index, so this order must match getEnv:
        // position 0 is release, 1 pre-release, 2 daily.
        final String[] items = new String[] {"线上环境", "预发环境", "日常环境"};
        String msg = "线上";
        int envIndex = getEnvIndex();

        if (envIndex == 2) {
            msg = "日常";
        }
        else if (envIndex == 1) {
            msg = "预发";
        }
        else if (envIndex == 0) {
            msg = "线上";
        }
        else {
            msg = "线上";
        }

        msg = String.format("当前环境: %s", msg);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(msg)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {

                        // commit writes synchronously, so the new index is on disk before the
                        // process is killed below; the kill ensures the cached env is not reused.
                        SPHelper.getDefaultPreferences()
                                .edit()
                                .putInt("env_index_key", which)
                                .commit();


                        UserLogin.logout(context);

                        Toast.makeText(context, "切换环境，程序退出，请再次启动", Toast.LENGTH_SHORT).show();
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Package-private tag that each IEnvProperties returns and the is*Env helpers compare.
     */
    enum LocalEnv {
        Daily, PreRelease, Release
    }


    public static boolean isDailyEnv() {

        return getEnv().getLocalEnv() == LocalEnv.Daily;
    }

    public static boolean isPreReleaseEnv() {

        return getEnv().getLocalEnv() == LocalEnv.PreRelease;
    }

    public static boolean isReleaseEnv() {

        return getEnv().getLocalEnv() == LocalEnv.Release;
    }

}
