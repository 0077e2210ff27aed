/* Stand-in for the TOP SDK's request Callback (not served by any registry); the code only passes it along. */
package com.taobao.top.android.api;

public interface Callback {
}
