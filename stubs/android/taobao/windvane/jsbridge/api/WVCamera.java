/* Stand-in for the WindVane SDK (not served by any registry): the camera plugin, here only for the
   parameters of one picture upload that it hands to the app's upload service. */
package android.taobao.windvane.jsbridge.api;

public class WVCamera {

    /** What the page asked to upload; the app's service reads it (here only as text). */
    public static class UploadParams {
    }
}
