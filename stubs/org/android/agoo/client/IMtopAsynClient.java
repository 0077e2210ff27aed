/* Stand-in for the Agoo push SDK's answer callback of TaobaoRegister.sendAsynMtop (not served by
 * any registry); called on the main thread. */
package org.android.agoo.client;

public interface IMtopAsynClient {
    /** result: the answer's data object as JSON text. */
    void onSuccess(String result);

    void onFailure(String errorCode, String errorMessage);
}
