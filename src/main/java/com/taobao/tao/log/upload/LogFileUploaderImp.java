/*
 * Uploads a log file through the shared com.uploader manager and reports the outcome to a
 * FileUploadListener. uploadFile initializes the manager on first use, builds an UploadTask, picks
 * a tmp copy or the original path, stores the task in uploadTask and then calls doUpload. doUpload
 * submits that stored task asynchronously, so it must run after uploadFile has set it.
 * UploadTaskListener2 turns the manager's callbacks into onSucessed or onError calls, and cancel
 * acts on the most recently stored task.
 */
package com.taobao.tao.log.upload;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.update.CommandInfo;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *LogFileUploader 基于 com.uploader 的实现
 */
public class LogFileUploaderImp extends LogFileUploader{
    /**
     * A single shared instance, which setCommandInfo also returns so calls can be chained.
     */
    private static final LogFileUploaderImp instance = new LogFileUploaderImp();
    private IUploaderManager uploader;
    /**
     * Replaced on every uploadFile call, so cancel and doUpload only ever see the latest task.
     */
    private IUploaderTask uploadTask;
    private CommandInfo commandInfo;
    private Map<String,Object> extraParams;
    public static LogFileUploaderImp getInstance(){
        return instance;
    }

    public LogFileUploaderImp setCommandInfo(CommandInfo commandInfo) {
        this.commandInfo = commandInfo;
        return instance;
    }

    @Override
    public void uploadFile(String filePath, FileUploadListener listener) {
        uploader = UploaderCreator.get();
        // The manager comes from UploaderCreator.get() on each call but is initialized only when
        // it reports that it is not yet initialized, so the environment built below is used at
        // most until the first successful initialization.
        if(!uploader.isInitialized()){
            UploaderEnvironmentImpl environment = new UploaderEnvironmentImpl(TLogInitializer.getInstance().getContext()) {

                @Override
                public int getEnvironment() {
                    return 0;
                }

                @Override
                public String getAppVersion() {
                    return TLogInitializer.getInstance().getVersion();
                }

                @Override
                public String getAppKey() {
                    return TLogInitializer.getInstance().getAppKey();
                }
            } ;
            uploader.initialize(TLogInitializer.getInstance().getContext(),new UploaderDependencyImpl(TLogInitializer.getInstance().getContext(),environment));
        }
        //构建一个任务
        UploadTask task = new UploadTask();
        task.bizType = "motu-debug-log";
        task.fileType = ".log";
        // Meta info is attached only when extraParams is non-null. It becomes one entry, "action",
        // holding the JSON text of the map, so {id=5} is sent as action -> {"id":5}. Otherwise
        // metaInfo stays null.
        if(extraParams !=null){
            Map<String,String> stringParams = new HashMap<String, String>();
            stringParams.put("action",JSON.toJSON(extraParams).toString());
            task.metaInfo=stringParams;
        }
        //复制上传的日志文件
        File bakDir=new File(TLogInitializer.getInstance().getLogDirPath()+File.separator+"tmp");
        if(!bakDir.exists()){
            bakDir.mkdirs();
        }
        File logFile=new File(filePath);
        try {
            // Same copy-or-original choice as the base class. On IOException the original file is
            // uploaded.
            File copy= TLogUtils.copyFile(logFile,new File(bakDir,logFile.getName()));
            if(copy!=null && copy.exists()){
                task.filePath = copy.getAbsolutePath();
            }else{
                task.filePath = filePath;
            }
            // Must be assigned before doUpload, because doUpload submits this field and uses its
            // filePath argument only for the log line.
            uploadTask = task;
            doUpload(task.filePath, listener);
        } catch (IOException e) {
            e.printStackTrace();
            // When copying fails the task points at the original file instead of a partial copy.
            task.filePath = filePath;
            uploadTask = task;
            doUpload(task.filePath, listener);
        }
    }

    @Override
    public void doUpload(String filePath, final FileUploadListener listener) {
        Log.i("TLog.LogFileUploaderImp", "the file " + filePath + " is addTask to the uploader thread!");
        uploader.uploadAsync(uploadTask, new UploadTaskListener2(listener), null);
    }

    @Override
    public void cancel() {
        // Does nothing until uploadFile has stored both the manager and a task.
        if(uploadTask!=null && uploader!=null)
            uploader.cancelAsync(uploadTask);
    }
    /**
     * Only success, failure and cancel reach the listener. Wait, start, resume, pause and progress
     * events are dropped.
     */
    class UploadTaskListener2 implements ITaskListener {
        FileUploadListener listener;
        UploadTaskListener2(FileUploadListener listener){
            this.listener=listener;
        }

        @Override
        public void onWait(IUploaderTask task) {

        }

        @Override
        public void onStart(IUploaderTask task) {

        }

        @Override
        public void onResume(IUploaderTask task) {

        }

        @Override
        public void onPause(IUploaderTask task) {

        }

        @Override
        public void onProgress(IUploaderTask task, int progress) {

        }

        @Override
        public void onSuccess(IUploaderTask task, ITaskResult result) {
            if(listener!=null){
                // Passes back the path the task uploaded, which may be the tmp copy rather than
                // the caller's path, together with the URL from the result.
                listener.onSucessed(task.getFilePath(),result.getFileUrl());
            }
        }

        @Override
        public void onFailure(IUploaderTask task, TaskError error) {
            if(listener!=null){
                listener.onError(error.code,error.subcode,error.info);
            }
        }

        @Override
        public void onCancel(IUploaderTask task) {
            if(listener!=null){
                // A cancellation reaches the listener as an error with code "cancel" and subcode
                // "1", so callers see it through the same path as upload failures.
                listener.onError("cancel","1","the upload task is canceled!");
            }
        }
    }

    /**
     * A plain value holder whose public fields uploadFile fills in before submission. The getters
     * return them unchanged to the manager.
     */
    class UploadTask implements IUploaderTask {
        public String  bizType;
        public String  fileType;
        public String  filePath;
        public Map<String, String> metaInfo;

        @Override
        public String getBizType() {
            return bizType;
        }

        @Override
        public String getFileType() {
            return fileType;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public Map<String, String> getMetaInfo() {
            return metaInfo;
        }


    }
}
