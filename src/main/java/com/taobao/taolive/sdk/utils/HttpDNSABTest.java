/*
 * Reports whether the HTTP DNS experiment applies by passing a Dice named for it to PlayDice.play
 * and then reading a static flag that the Dice's callbacks write.
 */
package com.taobao.taolive.sdk.utils;

import com.taobao.d3.dicision.Dice;
import com.taobao.d3.dicision.PlayDice;

public class HttpDNSABTest {
    /**
     * Shared by every call and starts false; passOver clears it and useHttpDNS sets it, so if no
     * callback runs during a call, the previous result is returned.
     */
    private static boolean sUseHttpDNS = false;

    public static boolean useHttpDNS() {
        PlayDice.play(null, new Dice("taolive_httpdns") {

            @Override
            public void passOver() {
                sUseHttpDNS = false;
            }

            public void useHttpDNS() {
                sUseHttpDNS = true;
            }
        });

        return sUseHttpDNS;
    }
}
