/* Stand-in for the message-assistant library's missing class: a push message as the app's
 * receivers get it (Serializable, sent as the extra "agoo_msg_key"). createInstance reads the
 * intent the push service got: extras "id", "task_id", "type", "message_source" and "body". A JSON
 * body gives bodyTitle ("title"), bodyText ("text", else "content"), bodyTicker ("ticker", else the
 * title) and extMaps (string properties from the "exts" object, or from a JSON string of one; a
 * top-level "detail" is added to them); any other body is taken as the text. */
package com.alibaba.android.msgassistant.model;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

public class AgooMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msgId;
    public String taskId;
    public String type;
    public String source;
    public String body;
    public String bodyTitle;
    public String bodyText;
    public String bodyTicker;
    public Properties extMaps;

    public AgooMessage() {
    }

    public AgooMessage createInstance(Intent intent) {
        if (intent == null) {
            return this;
        }
        msgId = intent.getStringExtra("id");
        taskId = intent.getStringExtra("task_id");
        type = intent.getStringExtra("type");
        source = intent.getStringExtra("message_source");
        body = intent.getStringExtra("body");
        parseBody(body);
        return this;
    }

    private void parseBody(String content) {
        if (content == null) {
            return;
        }
        JSONObject json = null;
        String trimmed = content.trim();
        if (trimmed.startsWith("{")) {
            try {
                json = JSON.parseObject(trimmed);
            } catch (RuntimeException e) {
                json = null;
            }
        }
        if (json == null) {
            bodyText = content;
            return;
        }
        bodyTitle = json.getString("title");
        bodyText = json.containsKey("text") ? json.getString("text") : json.getString("content");
        bodyTicker = json.containsKey("ticker") ? json.getString("ticker") : bodyTitle;
        Object exts = json.get("exts");
        if (exts instanceof String) {
            try {
                exts = JSON.parseObject((String) exts);
            } catch (RuntimeException e) {
                exts = null;
            }
        }
        if (exts instanceof Map) {
            extMaps = new Properties();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) exts).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    extMaps.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        if (json.getString("detail") != null) {
            if (extMaps == null) {
                extMaps = new Properties();
            }
            if (!extMaps.containsKey("detail")) {
                extMaps.put("detail", json.getString("detail"));
            }
        }
    }

    @Override
    public String toString() {
        return "AgooMessage{id=" + msgId + ", taskId=" + taskId + ", title=" + bodyTitle + ", text=" + bodyText
                + ", exts=" + extMaps + "}";
    }
}
