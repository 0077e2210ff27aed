/* Stand-in for the older security SDK's root check (not served by any registry). */
package com.taobao.wireless.security.sdk.rootdetect;

public interface IRootDetectComponent {
    boolean isRoot();
}
