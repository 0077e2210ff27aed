/*
 * Supplies a public value through PublicInfoProvider and exposes a static enabled flag that starts
 * out false.
 */
package com.uc.webview.export.cd;

/**
 * 控制器：提供public信息及启用开关
 */

public class CDController implements PublicInfo.PublicInfoProvider {

    private static final String TAG = CDController.class.getSimpleName();
    private static boolean enabled = false;

    private String publicValue;

    /**
     * Because the constructor is private, only this class can create instances.
     */
    private CDController() {
    }

    @Override
    public String getPublic() {
        return publicValue;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
