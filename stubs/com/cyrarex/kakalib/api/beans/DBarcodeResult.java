/* Stand-in for the kaka scan SDK's answer of a QR code search. */
package com.cyrarex.kakalib.api.beans;

public class DBarcodeResult extends BaseResult {
    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
