/* Stand-in for the kaka scan SDK's listener of logo scan results. */
package com.cyrarex.kakalib.business.resultprocesser;

public interface LogoScanCallback {
    void onDecodeStart();

    void onDecodeSuccess(Object result);

    void onDecodeFailed(Object result);
}
