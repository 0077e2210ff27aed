/* Stand-in for the kaka scan SDK's logo search result: the parsed answer plus the cached
 * background picture path. */
package com.cyrarex.kaka.decode;

public class LogoDecodeResult {
    private String bgPath;

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }
}
