/* Stand-in for the kaka scan SDK's answer of a URL safety check: safe "true" when the URL may be
 * opened. */
package com.cyrarex.kakalib.api.beans;

public class DBarcodeInfoResult extends BaseResult {
    private String safe;
    private String url;

    public String getSafe() {
        return safe;
    }

    public void setSafe(String safe) {
        this.safe = safe;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSafe() {
        return "true".equalsIgnoreCase(safe) || "1".equals(safe);
    }
}
