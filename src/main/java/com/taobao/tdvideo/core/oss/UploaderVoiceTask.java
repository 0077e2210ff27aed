/*
 * Base upload task for audio. It shares the business type with the image task, but its metadata
 * names the audio directory and its file type is .mp3. Other details come from subclasses.
 */
package com.taobao.tdvideo.core.oss;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.uploader.export.IUploaderTask;

import java.util.HashMap;
import java.util.Map;

public abstract class UploaderVoiceTask implements IUploaderTask {

    @NonNull
    @Override
    public String getBizType() {
        return "daxue-oss";
    }

    @Nullable
    @Override
    public Map<String, String> getMetaInfo() {
        // A new map is built on every call, so callers never share one instance.
        Map<String,String> metaData = new HashMap<String,String>();
        metaData.put("filedir","arup_upload/audio");
        return  metaData;
    }

    @NonNull
    @Override
    public String getFileType() {
        return ".mp3";
    }
}
