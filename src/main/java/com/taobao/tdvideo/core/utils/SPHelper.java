/*
 * Wraps Android SharedPreferences in static helpers that open a named file, read or write typed
 * values, and persist each change. Every method opens its file through getSharedPreference, which
 * adds a prefix to the given name. Every write goes through save, which picks apply or commit by
 * API level. Lists are stored after clearing the file, under string keys "0", "1" and so on. JSON
 * objects are stored as one string per top-level key, so getArrayList and getJsonObject expect
 * files written by putArrayList and putJsonObject. Most getters catch type mismatches and return
 * an empty or zero default.
 */
package com.taobao.tdvideo.core.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.GlobalServiceProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("CommitPrefEdits")
public class SPHelper {
    /**
     * Put in front of every file name, so callers never see it; delete uses the same prefix to
     * find the file on disk.
     */
    private static final String PREFIX = "tdvideo";
    /**
     * File used by the overloads that take no spName; the actual file name is PREFIX plus this,
     * "tdvideotdvideo_default".
     */
    private static final String DEFAULT_NAME = "tdvideo_default";

    static public SharedPreferences getDefault() {
        return getSharedPreference(DEFAULT_NAME);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Example: spName "player" opens the file "tdvideoplayer".
     */
    static public SharedPreferences getSharedPreference(String spName) {
        return GlobalServiceProxy.getGlobalApplication().getSharedPreferences(
                PREFIX + spName, 0);

    }

    /**
     * 判断当前版本是否兼容目标版本的方法
     */
    private static boolean isEditorApplyAvailable() {
        // Editor.apply exists from API 9 (Gingerbread) onward; save checks this so it is not
        // called on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * apply updates memory at once and writes to disk in the background, while commit writes to
     * disk before returning; either way, later reads in this process see the new values.
     */
    @TargetApi(9)
    public static void save(SharedPreferences.Editor editor) {
        if (isEditorApplyAvailable()) {

            editor.apply();
        } else {
            editor.commit();
        }
    }



    /**
     * Adds or overwrites each map entry as a string without clearing the file, so keys absent from
     * the map keep their old values; a null spName writes nothing.
     */
    public static void putMap(String spName, HashMap<String, String> map) {

        if (spName != null) {

            SharedPreferences sp = getSharedPreference(spName);
            SharedPreferences.Editor editor = sp.edit();

            for (String configKey : map.keySet()) {

                String configVal = map.get(configKey);
                editor.putString(configKey, configVal);
            }
            save(editor);

        }

    }




    public static void putArrayList( String spName, ArrayList<String> list){

        if (spName != null) {
            SharedPreferences sp = getSharedPreference(spName);
            // Clearing first makes the stored keys exactly "0" to size-1; otherwise leftover
            // entries from a longer earlier list would be read back by getArrayList.
            SharedPreferences.Editor editor = sp.edit().clear();
            for(int i = 0;i<list.size();i++){
                editor.putString(String.valueOf(i),list.get(i));
            }
            save(editor);
        }


    }






    /**
     * Rebuilds a list written by putArrayList by looking up keys "0" up to one less than the
     * number of entries, so three entries under "0", "1", "2" give a three-item list in that
     * order. Returns null, not an empty list, when spName is null or the file is empty.
     */
    public static ArrayList<String> getArrayList( String spName){

        ArrayList<String> reStrings = null;
        if (spName != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Map<String, ?> map = sp.getAll();

            if (map.size() > 0) {
                reStrings = new ArrayList<String>();
                for (int i = 0; i < map.size(); i++) {
                    try {
                        if(map.get(String.valueOf(i)) != null){
                            String value = (String) map.get(String.valueOf(i));
                            reStrings.add(value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return reStrings;
    }





    /**
     * Stores every top-level value as a string: strings as they are, nested objects and other
     * values through toString. Null values are skipped, and nothing is cleared first.
     */
    public static void putJsonObject(String spName, JSONObject jsonObject) {

        if (spName != null && jsonObject != null) {

            SharedPreferences sp = getSharedPreference(spName);
            SharedPreferences.Editor editor = sp.edit();

            Iterator iterator = jsonObject.keySet().iterator();

            while (iterator.hasNext()){

                String configKey = iterator.next().toString();
                Object obj = jsonObject.get(configKey);

                if(obj instanceof String) {
                    String configVal = (String) obj;
                    editor.putString(configKey, configVal);
                }else if(obj instanceof JSONObject){
                    JSONObject configVal =  (JSONObject)obj;
                    editor.putString(configKey, configVal.toString());
                }else if(obj != null){
                    editor.putString(configKey, obj.toString());
                }

            }
            save(editor);

        }

    }

    /**
     * Returns null for a null spName, otherwise an object with one key per stored entry. Each
     * value is parsed with fastjson as a JSON object, so nested objects saved by putJsonObject
     * come back as objects. Values that throw JSONException while parsing are kept as stored.
     */
    public static JSONObject getJsonObject(String spName) {
        JSONObject jsonObject = null;
        if (spName == null) {

        } else {
            SharedPreferences sp = getSharedPreference(spName);
			Map<String, ?> map = sp.getAll();
			jsonObject = new JSONObject();
			for(Map.Entry<String,?> entry : map.entrySet()) {
				try {
					jsonObject.put(entry.getKey(), JSON.parseObject(entry.getValue().toString()));
				} catch (JSONException e) {
					jsonObject.put(entry.getKey(), entry.getValue());
				}
			}

        }
        return jsonObject;
    }

    /**
     * A null spName or key skips the write entirely.
     */
    public static void putString(String spName, String configKey,
                                 String configVal) {
        if (spName != null && configKey != null) {
            SharedPreferences sp = getSharedPreference(spName);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(configKey, configVal);
            save(editor);
        }
    }

    public static void putString(String configKey,String configVal) {
        putString(DEFAULT_NAME, configKey, configVal);

    }

    public static void putLong(String spName, String configKey,
                               long configVal) {
        if (spName != null && configKey != null) {
            SharedPreferences sp = getSharedPreference(spName);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(configKey, configVal);
            save(editor);
        }
    }

    public static void putInt(String spName, String configKey,
                              int configVal) {
        if (spName != null && configKey != null) {
            SharedPreferences sp = getSharedPreference(spName);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(configKey, configVal);
            save(editor);
        }
    }
    /**
     * Same as the three-argument putInt with DEFAULT_NAME, written directly against getDefault.
     */
    public static void putInt(String configKey,int configVal) {
        if (configKey != null) {
            SharedPreferences sp = getDefault();
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(configKey, configVal);
            save(editor);
        }

    }

    /**
     * A missing key gives "". A value stored under another type raises ClassCastException, which
     * is logged and also yields "".
     */
    public static String getString(String spName, String configKey) {
        String value = "";
        SharedPreferences sharedPreference = getSharedPreference(spName);
        try {
            value = sharedPreference.getString(configKey, "");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getString(String configKey) {
         return getString(DEFAULT_NAME,configKey);
    }
    /**
     * Collects only the listed keys whose values are non-empty strings, so absent or empty entries
     * are left out. If any listed key holds a non-string value, the whole result becomes null
     * instead of a partial object.
     */
    public static JSONObject getStringBykeys(String spName, String[] keys) {
        JSONObject jsonObject = new JSONObject();
        SharedPreferences sp = getSharedPreference(spName);
        try {
            for (String key:keys) {
                String value = sp.getString(key, null);
                if(!TextUtils.isEmpty(value)){
                    jsonObject.put(key,value);
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Missing keys and type mismatches both return 0, so a stored 0 cannot be told apart from an
     * absent one.
     */
    public static long getLong(String spName, String configKey) {
        long value = 0;
        SharedPreferences sharedPreference = getSharedPreference(spName);
        try {
            value = sharedPreference.getLong(configKey, 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same defaulting as getLong: 0 for missing or mismatched values.
     */
    public static int getInt(String spName, String configKey) {
        int value = 0;
        SharedPreferences sharedPreference = getSharedPreference(spName);
        try {
            value = sharedPreference.getInt(configKey, 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return value;

    }

    /**
     * Reads from the default file, with the same 0 default for missing or mismatched values.
     */
    public static int getInt(String configKey) {
        int value = 0;
        SharedPreferences sp = getDefault();
        try {
            value = sp.getInt(configKey, 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Empties the file's contents but keeps the file itself; delete also removes it.
     */
    public static void clear(String spName) {

        SharedPreferences sp = getSharedPreference(spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        save(editor);

    }

    public static void remove(String spName, String configKey) {
        SharedPreferences sp = getSharedPreference(spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(configKey);
        save(editor);

    }

    /**
     * Clears the values through the editor first, then removes the backing XML file in the
     * shared_prefs folder beside the app's files folder. The file name follows the same PREFIX
     * plus spName rule, so spName "player" targets shared_prefs/tdvideoplayer.xml.
     */
    public static void delete(String spName) {

        SharedPreferences sp = getSharedPreference(spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        save(editor);
        File file = new File(GlobalServiceProxy.getGlobalApplication()
                .getFilesDir().getParent()
                + "/shared_prefs", PREFIX + spName + ".xml");
        if (file.exists()) {
            file.delete();
        }
    }

}
