/* Stand-in for the user-tracking analytics SDK (not served by any registry): builders for the
 * records a tracker sends; a record is a plain map of strings. */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_LABEL = "label";
    public static final String FIELD_DURATION = "duration";

    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                fields.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                fields.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    /** A click on a control of a page. */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            fields.put(FIELD_TYPE, "control");
            fields.put(FIELD_PAGE, pageName);
            fields.put(FIELD_LABEL, controlName);
        }
    }

    /** A custom event, optionally with its page and duration. */
    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            fields.put(FIELD_TYPE, "custom");
            fields.put(FIELD_LABEL, eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String pageName) {
            fields.put(FIELD_PAGE, pageName);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long durationInMillis) {
            fields.put(FIELD_DURATION, String.valueOf(durationInMillis));
            return this;
        }
    }
}
