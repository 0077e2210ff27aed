/* Stand-in for the Agoo push SDK's Mode (not served by any registry): the server environment
 * the push client talks to. */
package org.android.agoo.client;

public enum Mode {
    TAOBAO, PREVIEW, TEST
}
