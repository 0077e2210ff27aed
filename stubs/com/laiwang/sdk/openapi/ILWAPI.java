/* Stand-in for the Laiwang share SDK's client (not served by any registry): hands a message to
 * the Laiwang app. */
package com.laiwang.sdk.openapi;

import android.content.Context;

import com.laiwang.sdk.message.IILWMessage;

public interface ILWAPI {
    void transactData(Context context, IILWMessage message, int sdkVersion);
}
