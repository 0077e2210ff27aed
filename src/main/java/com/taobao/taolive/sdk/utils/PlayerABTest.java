/*
 * Lazily created singleton that asks PlayDice, through a Dice named for the player test, whether
 * the new player should be used, and keeps the answer in an instance flag.
 */
package com.taobao.taolive.sdk.utils;

import com.taobao.d3.dicision.Dice;
import com.taobao.d3.dicision.PlayDice;

public class PlayerABTest {
    private static PlayerABTest playerABTest;
    private boolean mUseNewPlayer = false;

    private PlayerABTest() {
    }

    public static PlayerABTest getInstance() {
        if (playerABTest == null) {
            playerABTest = new PlayerABTest();
        }
        return playerABTest;
    }

    public boolean isUseNewPlayer() {
        // The dice runs on every call; passOver clears the flag and useNewPlayer sets it, and the
        // method returns whatever the flag holds once play returns, false by default.
        PlayDice.play(null, (Dice) new Dice("taolive_taobaoplayer_test") {
            @Override
            public void passOver() {
                mUseNewPlayer = false;
            }

            public void useNewPlayer() {
                mUseNewPlayer = true;
            }
        });
        return mUseNewPlayer;
    }
}
