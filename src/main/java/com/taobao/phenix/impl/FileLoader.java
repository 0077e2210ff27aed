package com.taobao.phenix.impl;

import com.taobao.phenix.intf.ILoader;
import com.taobao.phenix.toolbox.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

public class FileLoader implements ILoader {


    @Override
    public ImageResponse loadImage(String url, int flowController, Map<String, String> header) {
        Logger.d("PHENIX.ALL", "[Load] load image from local file:%s", url);

        FileInputStream fileInputStream = null;
        int totalLen = 0;
        try {
            File f = new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
            totalLen = (int) f.length();
            fileInputStream = new FileInputStream(f);
        } catch (Exception e) {
            Logger.e("PHENIX.ALL", "Unable to read file:%s", e.getMessage());
        }
        ImageResponse imageResponse = new ImageResponse();
        // The code is 200 only when the stream opened and the length is positive, so an empty file
        // also gets -1. The stream is left open inside the response.
        imageResponse.setResultCode(fileInputStream != null && totalLen > 0 ? 200 : -1);
        imageResponse.setInputStream(fileInputStream);
        imageResponse.setContentLength(totalLen);
        return imageResponse;
    }


    @Override
    public void asyncLoadImage(String url, int flowController, Map<String, String> header, ImageResponseCallback responseCallback) {
        ImageResponse imageResponse = loadImage(url, flowController, header);
        responseCallback.onResponse(imageResponse);
    }
}
