/* Stand-in for the WindVane SDK (not served by any registry): the camera plugin, registered as "WVCamera" by WVAPI.setup.
   The camera is a device, so the stand-in's "takePhoto" takes the picture file that the system property "camera.picture"
   names (as the code scanner's camera stand-in does); without one the call fails. With "upload": true in the page's
   params and an upload service registered (registerUploadService), a new object of that service gets the picture's
   UploadParams and answers the page; otherwise the page gets the picture's path ("filePath"). */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class WVCamera extends WVApiPlugin {

    public static final String PICTURE_PROPERTY = "camera.picture";

    private static Class<? extends WVUploadService> sUploadService;

    /** The service the plugin hands each picture to upload. */
    public static void registerUploadService(Class<? extends WVUploadService> service) {
        sUploadService = service;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"takePhoto".equals(action)) {
            return false;
        }
        File picture = new File(System.getProperty(PICTURE_PROPERTY, ""));
        WVResult result = new WVResult();
        if (!picture.isFile()) {
            result.addData("msg", "no picture");
            callback.error(result);
            return true;
        }
        UploadParams upload = new UploadParams();
        upload.filePath = picture.getAbsolutePath();
        upload.params = params;
        try {
            if (sUploadService != null && new JSONObject(params).optBoolean("upload")) {
                sUploadService.newInstance().doUpload(upload, callback);
                return true;
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        result.addData("filePath", upload.filePath);
        callback.success(result);
        return true;
    }

    /** What the page asked to upload: the picture taken and the page's params; as text, a JSON object of both. */
    public static class UploadParams {
        public String filePath;
        public String params;

        @Override
        public String toString() {
            return "{\"filePath\":" + JSONObject.quote(filePath) + ",\"params\":" + params + "}";
        }
    }
}
