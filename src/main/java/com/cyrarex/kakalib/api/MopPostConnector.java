/*
 * Synchronous connector that ApiRequestMgr.syncConnect drives for syncPostMTopApi: it supplies the
 * endpoint URL and turns the raw reply bytes into the caller's type. The bytes are read as UTF-8
 * and wrapped in an ApiResponse, and on success the data part is parsed with fastjson.
 */
package com.cyrarex.kakalib.api;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class MopPostConnector implements ConnectorHelper {
    String apiUrl;
    Class responseClass;
    TypeReference typeReference;

    public MopPostConnector(String url, Class responseClass, TypeReference typeReference) {
        this.apiUrl = url;
        this.responseClass = responseClass;
        this.typeReference = typeReference;
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public Object syncPaser(byte[] data) {
        ApiResponse response;
        Object result = null;
        try {
            if (data != null) {
                String dataStr = new String(data, "UTF-8");
                response = new ApiResponse();
                response.parseResult(dataStr);
                if (response.success) {

                    String dataString = response.data.toString();
                    // responseClass wins when both targets are set; with neither, the result stays
                    // null even for a successful reply.
                    if (responseClass != null) {
                        result = JSON.parseObject(dataString, responseClass);
                    } else if (typeReference != null) {
                        result = JSON.parseObject(dataString, typeReference);
                    }

                } else {
                    // Never leaves this method: the catch below absorbs it, so errCode and errInfo
                    // do not reach the caller.
                    KakaLibMTopRequestException e = new KakaLibMTopRequestException(response.errCode, response.errInfo);
                    throw e;
                }
            }
        } catch (Exception e) {
            // any failure yields a null result
        }

        return result;
    }

}
