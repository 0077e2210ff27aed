package com.taobao.tao.log.upload;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.File;
import java.io.IOException;

/**
 *日志文件上传
 */
public abstract class LogFileUploader {
    /**
     * Uploads a copy in the log directory's tmp folder when copying succeeds, and the original
     * path otherwise, including when copying throws an IOException.
     */
    public void uploadFile(String filePath,FileUploadListener listener){
        //copy 文件到 tmp 目录,复制失败时上传原文件
        File bakDir=new File(TLogInitializer.getInstance().getLogDirPath()+File.separator+"tmp");
        if(!bakDir.exists()){
            bakDir.mkdirs();
        }
        File logFile=new File(filePath);
        try {
            File copy= TLogUtils.copyFile(logFile,new File(bakDir,logFile.getName()));
            if(copy!=null && copy.exists()) {
                doUpload(copy.getAbsolutePath(), listener);
            }
            else{
                doUpload(filePath, listener);
            }
        } catch (IOException e) {
            e.printStackTrace();
            doUpload(filePath, listener);
        }
    }
    public abstract void doUpload(String filePath,FileUploadListener listener);
    public abstract void cancel();
}
