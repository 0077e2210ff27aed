/*
 * Manages the app's HTTP API connections as a singleton. Synchronous calls are routed by the
 * priority in their connector's property: PRIORITY_IMM runs on the calling thread, PRIORITY_BG
 * goes through singleQueue, and the rest go through mainQueue. Asynchronous calls always go to
 * mainQueue. After init, connectivity broadcasts decide whether mainQueue uses its main pool. The
 * helper-based sync methods add parsing, result caching through ApiCache, and a fetch-later loop
 * that waits on AsyncMtopTaskMgr tasks. The timeout fields form an adaptive timeout that steps up
 * to a maximum and resets.
 */
package android.taobao.apirequest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 *
 * 核心类
 */
@SuppressLint("NewApi") 
public class ApiRequestMgr implements Handler.Callback{
    
    public static final int PRIORITY_IMM = 1; //立刻发送，不通过队列，不用等待
    public static final int PRIORITY_NOR = 2; //普通网络优先级，需要等待队列
    public static final int PRIORITY_BG = 3;  //后台任务优先级，需要等待队列
    
    private boolean registered = false;
    Context context;
    
    /**
     * 初始化ApiRequest
     * @param pContext
     */
    public void init(Context pContext){
        TaoLog.Logv("TaoSdk.ApiRequest", "ApiRequestMgr init");
        // The stored context is later used by UpdateNetworkStatus and destroy. Without init,
        // UpdateNetworkStatus only logs an error.
        context = pContext;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            pContext.registerReceiver(networkReceiver, filter);
            // Set only after a successful registration, so destroy never unregisters a receiver
            // that was not registered.
            registered = true;
            
            // Checks the current network right away instead of waiting for the first broadcast.
            UpdateNetworkStatus();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    /**
     * 销毁ApiRequest
     */
    public void destroy(){
        TaoLog.Logv("TaoSdk.ApiRequest", "ApiRequestMgr destroy");
        try {
            if(context != null && registered){
                context.unregisterReceiver(networkReceiver);
                registered = false;
            }
                
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * Built on the main looper with this object as callback, so its messages reach handleMessage
     * on the main thread.
     */
    SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    
    
    ApiRequestMgr(){
        // Field initializers run before this body, so singleQueue already exists. With a limit of
        // 1, background requests run one at a time.
        singleQueue.setConcurrentConnLimit(1);
    }
    
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    
    
    /**
     * 
     * @param url
     * @param listener
     * @param pFileName
     * @return
     * @throws FileNotFoundException
     */
    public ApiID downloadFile(String url, AsyncDataListener listener, String pFileName)
            throws FileNotFoundException {

        // 500*1024*1024 is 524,288,000 bytes, which still fits in an int.
        return downloadFile(url, listener, pFileName, 500*1024*1024);  //默认最多下载500M

    }

    //外部开放的传入最大文件大小的接口
    //mSize:最大文件长度
    /**
     * 
     * @param url
     * @param listener  这里文件下载不用回调千万别传入null
     * @param pFileName
     * @param mSize
     * @return
     * @throws FileNotFoundException
     */
    public ApiID downloadFile(String url, AsyncDataListener listener,  String pFileName, int mSize) throws FileNotFoundException {
        //将文件已经存在的长度作为断点的起始位置传入 

        ApiProperty pAddparams = new ApiProperty();
        pAddparams.setPriority(ApiRequestMgr.PRIORITY_BG);
        File f = new File(pFileName);
        // The file's current length becomes the resume offset. A missing file has length 0, so the
        // download starts from scratch.
        pAddparams.startPosition=f.length();
        pAddparams.maxLength = mSize;
        // Opens the file in append mode, so new bytes go after the existing part. A
        // FileNotFoundException is thrown here, before any request is made.
        FileOutputStream fileOutStream = new FileOutputStream(f, true);  //追加文件
        pAddparams.outputStream = fileOutStream;
        pAddparams.maxRetry = 20; //最多尝试20次

        // The same stream is handed to FileDownloadListener as well as to the connection property.
        return  asyncConnect(url, new FileDownloadListener(this, listener, fileOutStream), pAddparams);
    }
    
    /**
     * 下载图片
     * @param url
     * @param listener
     * @return
     */
    public ApiID downloadImage(String url, AsyncDataListener listener) {
        ApiProperty pAddparams = new ApiProperty();
        pAddparams.setPriority(ApiRequestMgr.PRIORITY_NOR);
        // The cap is 1,048,576 bytes.
        pAddparams.maxLength = 1*1024*1024; //1M大小
        pAddparams.maxRetry = 10; //最多尝试10次
        
        pAddparams.setEnableDNSCache(true);
        
        return asyncConnect(url, listener, pAddparams);
    }
    
    ApiRequestQueue mainQueue = new ApiRequestQueue();
    ApiRequestQueue singleQueue = new ApiRequestQueue();


    /**
     * These statics only seed the instance fields when the singleton is built. Later changes to
     * them do not touch an existing instance.
     */
    static int connectTimeout = 5000;
    static int dataTimeout = 11000;
    
    int initialTimeout = connectTimeout;   //ms
    int currentTimeout = connectTimeout;   //ms
    int timeoutStep = 3000;
    int maxTimeout = dataTimeout;       //ms
    int maxTimeoutCap = 30000;    
   

    /**
     * Returns currentTimeout to initialTimeout; l is only logged.
     */
    void resetTimeout(long l) {
        currentTimeout = initialTimeout;
        TaoLog.Logi("TaoSdk.ApiRequest", "!!!connect time:" + l);
    }

    void increaseTimeout() {
        // With the defaults, init 5000, step 3000, max 11000, repeated calls go 5000 → 8000 →
        // 11000 and then stay at 11000.
        if (currentTimeout < maxTimeout) {
            currentTimeout = Math.min(currentTimeout + timeoutStep, maxTimeout);
        } else
            currentTimeout = maxTimeout;
    }

    int getTotalTimeout() {
        // With the defaults this is 5000 + 30000 = 35000 ms, and it grows to 41000 ms once
        // currentTimeout reaches its maximum.
        return currentTimeout + maxTimeoutCap;
    }



    //网络模式改变，目前只通过接口变化通知
   public void UpdateNetworkStatus(){
	   if(context == null){
			TaoLog.Loge("TaoSdk.ApiRequest", "ApiRequestMgr isn't init!");
			return;
		}
	   
      // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
      NetworkInfo networkinfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
          if(networkinfo != null){
        	  if(networkinfo.getType() == ConnectivityManager.TYPE_MOBILE){
        		  // Only EDGE, GPRS and CDMA turn off the main pool. Every other mobile subtype
        		  // counts as a faster link.
        		  if(networkinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE //EDGE
					  || networkinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS //GPRS
					  || networkinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA ){ //CDMA
        			  TaoLog.Logd("TaoSdk.ApiRequest", "ApiRequestMgr 2G connector");
        			  mainQueue.setUseMainPool(false);
        		  }else {
        			  TaoLog.Logd("TaoSdk.ApiRequest", "ApiRequestMgr 3G connector");
        			  mainQueue.setUseMainPool(true);
        		  }
        	  }else if(networkinfo.getType() == ConnectivityManager.TYPE_WIFI){
        		  TaoLog.Logd("TaoSdk.ApiRequest", "ApiRequestMgr WIFI connector");
        		  mainQueue.setUseMainPool(true);
        	  }else {
        		  TaoLog.Logd("TaoSdk.ApiRequest", "ApiRequestMgr no network");
        		  //无网络 默认是2g网络实现
        		  mainQueue.setUseMainPool(false);
        	  }
          }else{
        	  TaoLog.Logd("TaoSdk.ApiRequest", "ApiRequestMgr no network");
        	  mainQueue.setUseMainPool(false); 
          }
   }
   

    /** 
     * 获得单例
     * @return
     */
    public static ApiRequestMgr getInstance(){
        
        // The instance is created by the holder class, on first use of that holder.
        return ApiRequestMgrHolder.instance;
    }

    /**
     * 设置采样频率
     * @param i
     */ 
    public static void setSampleFrequency(int i) {
        // These static setters change ApiConnector fields shared by every connection, not just
        // this manager.
        ApiConnector.sampleRate = i;
    }
    /**
     * 设置ApiConnector转向Handler
     * @param handler
     */ 
    public static void setRedirectHandler(ConnRedirectHandler handler) {
        ApiConnector.setRedirectHandler(handler);
    }

    /**
     * 设置ApiConnector状态监听
     * @param pListener
     */ 
    public static void setStatusListener(ApiConnectorStatusListener pListener) {
        ApiConnector.setStatusListener(pListener);
    }

    /**
     * 设置是否KeepAlive
     * @param keepAlive
     */ 
    public static void setIsKeepAlive(boolean keepAlive) {
        ApiConnector.keepAlive = keepAlive;
    }
    
    /**
     * 设置域名是否采用ip直连的方式
     * @param isReplaceHost
     */
    public static void setIsReplaceHost(boolean isReplaceHost){
        ApiConnector.replaceHostEnabled = isReplaceHost;
    }
    
    /**
     * 设置域名是否采用ip直连的方式，会根据客户端之前的设置返回当前状态
     * @return
     */
    public static boolean getIsReplaceHost(){
        return ApiConnector.replaceHostEnabled;
    }
    
    /**
     * 初始化超时等待时间，以及超时异常步进值
     * @param init
     * @param step
     * @param max
     */
    public void setTimeout(int init, int step, int max) {
        initialTimeout = init;
        // Resets currentTimeout too, so any growth from earlier increaseTimeout calls is lost.
        // maxTimeoutCap is not changed.
        currentTimeout = init;
        timeoutStep = step;
        maxTimeout = max;
    }
    
    /**
     * 设置并发链接总数
     * @param connectNum
     */
    public void setConcurrentConnLimit(int connectNum) {
        TaoLog.Logv("TaoSdk.ApiRequest", "setConcurrentConnLimit:" + connectNum);
        // Only mainQueue changes. singleQueue stays at one connection.
        mainQueue.setConcurrentConnLimit(connectNum);
    }
    
    /**
     * 同步连接并解析结果
     * @param helper - 一个connect需要的数据
     * @param property nullable
     * @return
     */
    public Object syncConnect(ConnectorHelper helper, ApiProperty property) {
        TaoLog.Logv("TaoSdk.ApiRequest", " syncConnect(ConnectorHelper ch");
        if(property == null){
            property = new ApiProperty();
        }
        // The null check above guarantees the property passed on here is never null.
        ApiResult result = syncConnect(helper.getApiUrl(), property);
        Object parserOb;
        // Result code -8 that carries an async result is returned as the AsyncMtopResult itself,
        // without parsing, so the caller can wait and fetch it later.
        if(result.resultCode == -8 && result.getAsyncResult() != null){
        	parserOb = result.getAsyncResult();
        }else if(!result.isSuccess()){
    		// On failure the parser gets an empty array to produce a default object. Error details
    		// are copied only into a PageDataObject, and only for 41X or API-locked results.
    		parserOb = helper.syncPaser(new byte[0]);
    		if(parserOb != null && parserOb instanceof PageDataObject) {
    		    PageDataObject data = (PageDataObject)parserOb;
            	if(result.is41XResult() || result.isApiLockedResult()) {
            	    data.errorCode = result.getResultCode() + "";//api错误码
            	    data.errStr = result.getErrDescription();//api错误详细信息
				}
    		}
    	}else{
    		parserOb = helper.syncPaser(result.bytedata);
    		// Dropping the byte data after parsing releases the response body while the result
    		// object may still be kept.
    		result.bytedata = null;
    	}
        return parserOb;
    }
    
    /**
     * mtopRequest数据json请求同步接口
     * @param helper - 一个connect需要的数据
     * @param property nullable
     * 返回值 object为解析结果，连接失败时为ApiResult
     */
    public Object syncConnect(MTOPConnectorHelper helper, ApiProperty property) {
        TaoLog.Logv("TaoSdk.ApiRequest", " syncConnect(MTOPConnectorHelper ch");
        if(property == null){
            property = new ApiProperty();
        }
        
        String url = helper.getApiUrl();
        // A cache hit is returned as stored, without reparsing. Null here means a miss, so a
        // request is made.
        Object parserOb = ApiCache.getInstance().getCacheData(property.getCacheKey(), property.getCachePolicy(), property.getCacheStoragePolicy());
        if (parserOb != null) {
            TaoLog.Logi("ApiCache", "Get ApiCache successd! cacheKey = " + "\"" + property.getCacheKey() + "\"");
        } else {
            ApiResult connectResult = syncConnect(url, property);
            //1、connectResult不是一个成功的结果，parserOb为ApiResult
            if(!connectResult.isSuccess()){
                // Here the return value is the failed ApiResult itself, not a parsed object.
                parserOb = connectResult;
                //数据处理完毕，应该显示释放内存
                connectResult.bytedata = null;
                //2、连接成功的情况下，调用正常的parser逻辑
            }else{
                parserOb = helper.syncPaser(connectResult.bytedata);
                if(parserOb != null && (parserOb instanceof ApiResult)){
                    ApiResult apiResult = (ApiResult) parserOb;
                    if(property.getCacheKey() != null && apiResult.isApiSuccess()){
                        //重新设置最长缓存时间
                        int currentMaxCacheTime = (connectResult.maxCacheTime < property.maxCacheTime) ? connectResult.maxCacheTime : property.maxCacheTime;
                        ApiCache.getInstance().setCacheData(property.getCacheKey(), parserOb, property.getCachePolicy(), property.getCacheStoragePolicy(), currentMaxCacheTime);
                    }
                }
                //数据处理完毕，应该显示释放内存
                connectResult.bytedata = null;
            }
        }
        return parserOb;
    }
    
    /**
     * mtopRequest数据json请求（列表分页框架）同步接口
     * @param helper - 一个connect需要的数据
     * @param property nullable
     */
    public Object syncConnect(MTOPListConnectorHelper helper, ApiProperty property) {
        TaoLog.Logv("TaoSdk.ApiRequest", " syncConnect(MTOPListConnectorHelper ch");
        if(property == null){
            property = new ApiProperty();
        }
        String url = helper.getApiUrl();
        Object parserOb = ApiCache.getInstance().getCacheData(property.getCacheKey(), property.getCachePolicy(), property.getCacheStoragePolicy());
        if(parserOb != null){
            TaoLog.Logi("ApiCache", "Get ApiCache successd! cacheKey = " + "\"" + property.getCacheKey() + "\"");
            // This variant caches raw response bytes, so a hit has to be parsed again.
            parserOb = helper.syncPaser((byte[]) parserOb);
        }else{
            ApiResult connectResult = syncConnect(url, property);
            //1、connectResult不是一个成功的结果
            if(!connectResult.isSuccess()){
                parserOb = helper.syncPaser(connectResult.bytedata);
                //数据处理完毕，应该显示释放内存
                connectResult.bytedata = null;
                if(parserOb != null && (parserOb instanceof PageDataObject)){
                	PageDataObject data = (PageDataObject)parserOb;
                	if(connectResult.is41XResult() || connectResult.isApiLockedResult()) {
                	    data.errorCode = connectResult.getResultCode() + "";//api错误码
                	    data.errStr = connectResult.getErrDescription();//api错误详细信息
					}
                }
                //2、连接成功的情况下，调用正常的parser逻辑
            }else{
                parserOb = helper.syncPaser(connectResult.bytedata);
                // The parser must return a PageDataObject or null here, because the result is
                // cast. Only an errorCode of exactly "SUCCESS" with a cache key stores the bytes.
                PageDataObject pageData = (PageDataObject) parserOb;
                if(pageData != null && TextUtils.equals(pageData.errorCode, "SUCCESS") && property.getCacheKey() != null){
                	pageData.result.bytedata = connectResult.bytedata;
                	//重新设置最长缓存时间
                	int currentMaxCacheTime = (connectResult.maxCacheTime < property.maxCacheTime) ? connectResult.maxCacheTime : property.maxCacheTime;
                	// The raw bytes, not the parsed object, go into the cache, which matches the
                	// reparse on a hit above.
                	ApiCache.getInstance().setCacheData(property.getCacheKey(), pageData.result.bytedata, property.getCachePolicy(), property.getCacheStoragePolicy(), currentMaxCacheTime);
                }
                //数据处理完毕，应该显示释放内存
                connectResult.bytedata = null;
            }
        }
        return parserOb;
    }
    
    /**
     * 支持异步稍后获取结果的同步接口
     * @param helper - 一个connect需要的数据
     * @param property nullable
     */
    public Object syncConnectSuportFetchLater(DLConnectorHelper helper, ApiProperty property) {
        if (property != null) {
            Map inputHeaders = property.getInputConnectionHeader();
            if (inputHeaders != null) {
                // Clears the whole header map, not only taskId and async, so nothing left from an
                // earlier call is sent with the first attempt.
                inputHeaders.clear();
            }
        }

        Object result = syncConnectWithFetchLater(helper, property);
        
        return result;
    }

    /**
     * Calls recursively: each time the server answers with an AsyncMtopResult, it waits for the
     * task, then calls itself again with taskId and async headers. Any result of another kind ends
     * the loop.
     */
    private Object syncConnectWithFetchLater(DLConnectorHelper helper, ApiProperty property) {
        TaoLog.Logi("ApiRequestMgr", "[syncConnectSuportFetchLater]");

        Object parserOb = ApiRequestMgr.getInstance().syncConnect(helper, property);

        if (property == null) {
            property = new ApiProperty();
        }

        // The count is read before it is increased. Calls with counts 0 to 4 may wait, so the
        // sixth async answer in a row (count 5) gives up. That allows at most five waits.
        int mtopReCount = property.asyncRetryCount;
        property.asyncRetryCount++;
        if (parserOb != null && (parserOb instanceof AsyncMtopResult)) {
            if(mtopReCount > 4){
                TaoLog.Logi("ApiRequestMgr", "\u5f02\u6b65\u8d85\u8fc7\u6700\u5927\u91cd\u8bd5\u6b21\u6570");
                // Every exit path resets the count and strips the task headers, so the next
                // unrelated request starts clean.
                property.asyncRetryCount = 0;
                removeTaskHeaders(property);
                return helper.syncPaser(new byte[0]);
            }
            
            AsyncMtopResult amTopResult = (AsyncMtopResult) parserOb;
            final String taskId = amTopResult.getTaskId();
            int timeout = amTopResult.getTimeout();
            // A fresh lock per wait. LockNotifyTask is expected to set notified and notify on this
            // object when the task finishes.
            Object mlock = new Object();
            
            // 任务完成时通过mlock唤醒等待
            LockNotifyTask t = new LockNotifyTask(this, mlock);
            // When the task cannot be added, the branch below returns at once without waiting.
            boolean add = AsyncMtopTaskMgr.getInstance().addTask(taskId, t, timeout);

            if (add) {
                boolean waitSuccess = true;
                synchronized (mlock) {
                    try {
                        // Waits until the task has run (push, cancel, or its timer after timeout
                        // seconds), even if it ran before this block. An interrupt counts as a
                        // failed wait.
                        while (!t.notified) {
                            mlock.wait();
                        }
                    } catch (InterruptedException e) {
                        waitSuccess = false;
                        e.printStackTrace();
                    }
                }
                // A cancelled task is treated like a failed wait, even if the wait itself ended
                // normally.
                if (t.isCancel()) {
                    // 取消
                    waitSuccess = false;
                }
                if (waitSuccess) {
                    Map inputHeaders = property.getInputConnectionHeader();
                    if (inputHeaders == null) {
                        // A newly created map is attached to the property by
                        // setInputConnectionHeader below. An existing map is cleared first, so
                        // only the two task headers are sent.
                        inputHeaders = new HashMap<String,String>();
                    }else{
                        inputHeaders.clear();
                    }
                    inputHeaders.put("taskId", amTopResult.getTaskId());
                    inputHeaders.put("async", amTopResult.getAsync() + "");
                    property.setInputConnectionHeader(inputHeaders);
                    // The counter was already increased above, so each pass through here moves
                    // toward the five-wait limit.
                    return syncConnectWithFetchLater(helper, property);
                } else {
                    // 等待失败或已取消，返回空数据的解析结果
                    property.asyncRetryCount = 0;
                    removeTaskHeaders(property);
                    return helper.syncPaser(new byte[0]);
                }
            } else {
                // 任务未加入队列，返回空数据的解析结果
                property.asyncRetryCount = 0;
                removeTaskHeaders(property);
                return helper.syncPaser(new byte[0]);
            }
        }

        property.asyncRetryCount = 0;
        removeTaskHeaders(property);
        return parserOb;
    }
    
    /**
     * Removes only the two task headers and leaves any other headers in place. A null property or
     * map is ignored.
     */
    private void removeTaskHeaders(ApiProperty property) {
        if (property != null) {
            Map inputHeaders = property.getInputConnectionHeader();
            if (inputHeaders != null) {
                inputHeaders.remove("taskId");
                inputHeaders.remove("async");
            }
        }
    }
    
    /**
     * 同步连接，优先级 PRIORITY_NOR PRIORITY_BG会进入队列
     * @param url 
     * @return
     */
    public ApiResult syncConnect(String url) {
        return syncConnect(url, null);
    }

    /**
     * 按优先级同步执行连接
     * @param url
     * @param property
     * @return
     */
    public ApiResult syncConnect(String url, ApiProperty property) {
        TaoLog.Logv("TaoSdk.ApiRequest", "syncConnect url:" + url);
        // Priority is read from the connector's property rather than the argument, because the
        // argument may be null.
        ApiConnector connector = new ApiConnector(url, property);
        ApiResult result;
        ApiProperty connectProperty = connector.getProperty();
        switch (connectProperty.getPriority()) {

        case PRIORITY_IMM:
            result = connector.syncConnect();
            break;

        case PRIORITY_BG:
            Future future = singleQueue.submitRequest(connector, property);
            if (future == null) {
                // A null future from the background queue becomes a result with code -2000 instead
                // of an exception.
                result = new ApiResult(-2000, "mSingleRequestQueue return null", null);
            } else {
                try {
                    result = (ApiResult) future.get();
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    // An interrupted wait or an exception inside the task becomes a result with
                    // code -1000 that carries the exception message.
                    result = new ApiResult(
                            -1000,
                            e2.getMessage(), null);
                    break;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    result = new ApiResult(
                            -1000,
                            e.getMessage(), null);
                }
            }
            break;

        default:
            // PRIORITY_NOR
            if(connectProperty.getPriority() == PRIORITY_IMM){
                result = connector.syncConnect();
            }else{
                // continue by run in mainQueue
                future = mainQueue.submitRequest(connector, property);
                
                try {
                    result = (ApiResult) future.get();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    result = new ApiResult(
                            -1000,
                            e1.getMessage(), null);
                    break;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    result = new ApiResult(
                            -1000,
                            e.getMessage(), null);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 异步连接，结果经helper解析后回调listener
     * @param helper
     * @param listener
     * @param property
     * @return
     */
    public ApiID asyncConnect(ConnectorHelper helper,
            AsyncDataListener listener, ApiProperty property) {
        ApiID result;
        if(property == null){
            property = new ApiProperty();
        }
        
        ApiConnector connector = new ApiConnector(helper.getApiUrl(), property);

        // Wraps the caller's listener so the helper parses the response before it is delivered.
        // The id is attached after creation because it is built from the future.
        HelperDataListener u = new HelperDataListener(this, listener, helper ,property);
        Future future;
        connector.setDataListener(u);

        future = mainQueue.submitRequest(connector, property);
        result = new ApiID(future, connector);
        u.setApiId(result);
        return result;
    }

    
    /**
     * 传入URL和DataListener实现的ApiID
     * @param url
     * @param listener 不为空，否则执行不了回调
     * @return
     */
    public ApiID asyncConnect(String url,
            AsyncDataListener listener) {
        return asyncConnect(url, listener, null);
    }
    
    
    /**
     * 异步连接，property可设置断点续传
     * @param url
     * @param listener
     * @param property
     * @return
     */
    public ApiID asyncConnect(String url,
            AsyncDataListener listener, ApiProperty property) {

        // Unlike the helper overload, the caller's listener receives the raw data without a
        // parsing step.
        Future future = null;
        
        if(property == null){
            property = new ApiProperty();
        }
        
        TaoLog.Logv("TaoSdk.ApiRequest", "asyncConnect url:" + url);
        ApiConnector connector = new ApiConnector(url, property);
        connector.setDataListener(listener);

        future = mainQueue.submitRequest(connector, property);

        return new ApiID(future, connector);
    }
    
    
    /**
     * 取消apiconnector
     * @param id
     * @return
     */
    public boolean cancelConnect(ApiID id) {

        boolean isCan = false;
        if (id.connector != null) {
            // Stops the connector first, then cancels the future with interruption allowed.
            id.connector.cancel();
            
        }
        if (id.future != null) {
            // The return value is the future's own cancel result. Without a future it stays false,
            // and only the pending async task is removed.
            isCan = id.future.cancel(true);
            
        } else {
        	if(id.getTaskId() != null){
        		AsyncMtopTaskMgr.getInstance().removeTask(id.getTaskId());
        	}
        }
        
        return isCan;
    }

    public ApiID uploadFile(String url, AsyncDataListener listener,
            String uri) {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Ignores a message with no object or no listener. Returning true marks every message as
        // handled.
        DataArriveMessage arrive = (DataArriveMessage) msg.obj;

        if (arrive != null && arrive.listener != null) {
            arrive.listener.onDataArrive(arrive.data);
        }

        return true;
    }

}
