/* Stand-in for the UC web kernel's collected-data record (not served by any registry): one record,
   printed as its key and value. */
package com.uc.webview.export.cd;

public class CDRecord {
    private final String key;
    private final String value;

    public CDRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
