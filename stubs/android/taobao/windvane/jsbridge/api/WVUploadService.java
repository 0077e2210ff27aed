/* Stand-in for the WindVane SDK (not served by any registry): the upload service an app supplies
   to the camera plugin; the plugin calls doUpload for each picture the page asks to upload. */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;

public abstract class WVUploadService {

    /** Uploads one picture and answers the page through callbackContext. */
    public abstract void doUpload(WVCamera.UploadParams params, WVCallBackContext callbackContext);
}
