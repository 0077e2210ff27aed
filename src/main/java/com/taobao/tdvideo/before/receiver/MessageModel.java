/*
 * Holds the title, text, sound and extension strings of a push message, with static helpers that
 * pull one field out of raw message JSON. optData and optDetail parse the whole text on each call.
 * They return an empty string when the input is null, empty or unparsable, or when the key is
 * absent.
 */
package com.taobao.tdvideo.before.receiver;

import com.taobao.tdvideo.core.model.DataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel extends DataModel {

    /**
     * Plain fields, set and read through the accessors; toString prints all four, including null
     * ones.
     */
    private String exts;
    private String sound;
    private String text;
    private String title;

    public String getExts() {
        return exts;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Message{" +
                "exts='" + exts + '\'' +
                ", sound='" + sound + '\'' +
                ", text='" + text + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Returns the "data" value as text; invalid JSON prints its stack trace instead of throwing.
     */
    public static String optData(String rawMessage) {

        String data = "";

        if (rawMessage != null && rawMessage.length() > 0) {

            try {

                JSONObject jo = new JSONObject(rawMessage);
                data = jo.optString("data");

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

        return data;

    }

    /**
     * Follows the same rules as optData, for the "detail" key.
     */
    public static String optDetail(String rawMessage) {

        String detail = "";

        if (rawMessage != null && rawMessage.length() > 0) {

            try {

                JSONObject jo = new JSONObject(rawMessage);
                detail = jo.optString("detail");

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

        return detail;

    }

}
