/* Stand-in for the older security SDK's simulator check (not served by any registry). */
package com.taobao.wireless.security.sdk.simulatordetect;

public interface ISimulatorDetectComponent {
    boolean isSimulator();
}
