/* Stand-in for the UC web kernel's public information (not served by any registry): the value a
   provider makes public. CDController is the provider the tree holds. */
package com.uc.webview.export.cd;

public class PublicInfo {
    public interface PublicInfoProvider {
        String getPublic();
    }
}
