/*
 * Checks for root and simulator environments by asking the security SDK manager, built from the
 * stored context on each call, for the matching detection component.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.rootdetect.IRootDetectComponent;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;

public class EnvironmentDetector {

    private ContextWrapper context;

    public EnvironmentDetector(ContextWrapper context) {
        this.context = context;
    }


    /**
     * 检查Root状态
     * @return true为root；false为非root或无法检测
     */
    public boolean isRoot() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        IRootDetectComponent comRoot = securityGuardManager.getRootDetectComp();
        if( null != comRoot ) {
            return comRoot.isRoot();
        }
        // No root component was available, so false here can mean either not rooted or not
        // checked.
        return false;
    }


    /**
     * 检查模拟器状态
     * @return true为模拟器；false为非模拟器
     */
    public boolean isSimulator() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        ISimulatorDetectComponent comSimulator = securityGuardManager.getSimulatorDetectComp();
        if( null != comSimulator ) {
            return comSimulator.isSimulator();
        }
        // Same fallback as isRoot: a null simulator component also yields false.
        return false;
    }
}
