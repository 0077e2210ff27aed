/*
 * Base upload task for images. It fixes the business type, a metadata map naming the image upload
 * directory, and the .jpg file type, and leaves the other task details to subclasses.
 */
package com.taobao.tdvideo.core.oss;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.uploader.export.IUploaderTask;

import java.util.HashMap;
import java.util.Map;

public abstract class UploaderImageTask implements IUploaderTask {

    @NonNull
    @Override
    public String getBizType() {
        return "daxue-oss";
    }

    @Nullable
    @Override
    public Map<String, String> getMetaInfo() {
        // A new map is built on every call, so each caller gets its own copy to change.
        Map<String,String> metaData = new HashMap<String,String>();
        metaData.put("filedir","arup_upload/img");
        return  metaData;
    }

    @NonNull
    @Override
    public String getFileType() {
        return ".jpg";
    }
}
