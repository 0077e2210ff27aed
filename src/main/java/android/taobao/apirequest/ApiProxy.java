/*
 * Starts API calls asynchronously and lets callers retry or cancel them. Each asyncApiCall
 * overload passes its arguments on, filling in nulls or a default ApiProperty, until the
 * eight-argument version runs. That version builds a TOP or MTOP connector helper, chosen by
 * apiProperty.m_bTop. It submits the helper's URL to the ApiRequestMgr singleton, with a
 * ProxyDataListener bound to this proxy. The returned ApiID keeps the helper and property, so
 * asyncRetryApiCall and addTaskIdToHeader can reuse them. apiName, listener and cachedMtopHelper
 * are shared by all calls on one instance.
 */
package android.taobao.apirequest;

import android.taobao.apirequest.top.TopConnectorHelper;
import android.taobao.common.SDKConfig;
import android.text.TextUtils;

import java.util.HashMap;

public class ApiProxy implements IApiProxy{
    
    Object apiContext = null;
    
    /**
     * An empty string means the name is unset. The first asyncApiCall replaces it with the connect
     * class's simple name, and later calls keep that name.
     */
    String apiName = "";  
    ProxyParams params = null;
    
    /**
     * Every asyncApiCall overwrites this, so getListener returns the listener of the latest call.
     */
    MultiTaskAsyncDataListener listener;
    boolean flag ;
    
    MTOPConnectorHelper  mtopHelper;
    TopConnectorHelper topHelper;
    
    /**
     * Once set, every later non-TOP call reuses this one helper instance. Each call then
     * overwrites its input object, ttid and, if given, its convertor.
     */
    MTOPConnectorHelper cachedMtopHelper ;
    
 
    public ApiProxy(Object pContext){
        apiContext = pContext;
    }
    
    
    public ApiProxy(Object pContext, String apiname){
        apiContext = pContext;
        apiName = apiname;
    }
    
    
    /**
     * Leaves apiContext null and apiName empty. The base URL comes from the SDK-wide global
     * setting, not from a parameter.
     */
    public ApiProxy(Object pContext, Class connectClass , MultiTaskAsyncDataListener pListener){
    	params = new ProxyParams(this);
        params.inputObj = pContext;
        params.connectClass = connectClass;
        listener = pListener;
        params.baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
        params.property = null;
        params.convertor = null;
    }
    
    public ApiProxy(Object pContext, String apiname,String pBaseurl ,Object pInputobj , Class connectClass, MultiTaskAsyncDataListener pListener,ApiProperty pApiProperty, ApiProxy.DataStrConvertor strConvertor){
        
        apiContext = pContext;
        
        apiName = apiname;
        
        params = new ProxyParams(this);
        
        params.baseUrl = pBaseurl;
        params.inputObj = pInputobj;
        params.connectClass = connectClass;
        
        listener = pListener;
        
        params.property = pApiProperty;
        
        params.convertor = strConvertor;
    }
    
    
    MultiTaskAsyncDataListener getListener(){
        return listener;
    }
    
    void setFlag(boolean pFlag){
        flag = pFlag;
    }
    
    /**
     * Nothing happens when id, its property or amTopResult is null. Otherwise the header map is
     * created if missing, and any earlier taskId and async values are replaced.
     */
    public void addTaskIdToHeader(ApiID id, AsyncMtopResult amTopResult){
        if(id != null && id.property != null){
            if(amTopResult == null){
                return;
            }
            if(id.property.getInputConnectionHeader()==null){
            	id.property.setInputConnectionHeader(new HashMap<String,String>());
            }
            id.property.getInputConnectionHeader().put("taskId", amTopResult.getTaskId());
            id.property.getInputConnectionHeader().put("async", amTopResult.getAsync()+"");
        }
    }
    //step 1
    public ApiID asyncApiCall(Object pInputObj ,Class connectClass,MultiTaskAsyncDataListener pListener){
        
        // A null first argument picks the (String, Object, Class, listener) overload, which fills
        // in a default ApiProperty.
        return  asyncApiCall(null, pInputObj, connectClass, pListener);
    }
    
    public ApiID asyncApiCall(Object pInputObj ,Class connectClass,MultiTaskAsyncDataListener pListener,ApiProperty apiProperty){
        
        return  asyncApiCall(null, pInputObj, connectClass, pListener,apiProperty,null);
    }
    
    public ApiID asyncApiCall(Object pInputObj ,Class connectClass,MultiTaskAsyncDataListener pListener,ApiProperty apiProperty,String customTtid){
        
        // No convertor and no sid are given, so the helper's current sid stays as it is.
        return  asyncApiCall(null, pInputObj, connectClass, pListener,apiProperty,null,null,customTtid);
    }
    
    //step 2
    public ApiID asyncApiCall(String pBaseUrl, Object pInputobj , Class connectClass, MultiTaskAsyncDataListener pListener){
        return asyncApiCall(pBaseUrl, pInputobj, connectClass, pListener, new ApiProperty(), null);
    }
    
    public ApiID asyncApiCall(String pBaseUrl, Object pInputobj , Class connectClass, MultiTaskAsyncDataListener pListener,ApiProperty apiProperty,ApiProxy.DataStrConvertor strConvertor){
        return asyncApiCall(pBaseUrl, pInputobj, connectClass, pListener, apiProperty, strConvertor, null);
    }
    
    public ApiID asyncApiCall(String pBaseUrl, Object pInputobj , Class connectClass, MultiTaskAsyncDataListener pListener,ApiProperty apiProperty,ApiProxy.DataStrConvertor strConvertor,String sid){
        return asyncApiCall(pBaseUrl, pInputobj, connectClass, pListener, apiProperty, strConvertor, sid,null);
    }
    
    //unify
    public ApiID asyncApiCall(String pBaseUrl, Object pInputobj , Class connectClass, MultiTaskAsyncDataListener pListener,ApiProperty apiProperty,ApiProxy.DataStrConvertor strConvertor ,String sid,String customTtid){
        // A default property makes sure id.property is never null for later retries and header
        // updates.
        if(apiProperty == null){
            apiProperty = new ApiProperty();
        }
        listener = pListener;
        ApiID id ;
        
        if(apiName.equalsIgnoreCase("")){
            apiName = connectClass.getSimpleName();
        }
        
        if(apiProperty.m_bTop){
            topHelper = new TopConnectorHelper(connectClass, pBaseUrl);
            topHelper.setInputObj(pInputobj);
            
              // The caller's priority is overwritten with PRIORITY_IMM in both branches.
              apiProperty.m_priority = ApiRequestMgr.PRIORITY_IMM;
              if(strConvertor != null){
                  topHelper.setConvertor(strConvertor);
              }
              id = ApiRequestMgr.getInstance().asyncConnect(topHelper.getApiUrl(), new ProxyDataListener(this, topHelper, apiProperty),  apiProperty);
              // Storing the helper on the id lets asyncRetryApiCall resubmit the same request.
              id.m_mtopConnectorHelper = topHelper;
            
        }else {
          
        	// Reusing the cached helper keeps any state it holds between calls, such as a sid set
        	// earlier.
        	if(cachedMtopHelper != null){
        		mtopHelper = cachedMtopHelper;
        	}else {
        		mtopHelper = new MTOPConnectorHelper(connectClass, pBaseUrl);
        	}
        	
        	mtopHelper.setInputObj(pInputobj);
        	
        	mtopHelper.setCustomTtid(customTtid);
        	
        	// An empty or null sid leaves the helper's existing sid unchanged.
        	if(!TextUtils.isEmpty(sid)){
        	    mtopHelper.updateSid(sid);
        	}
        	
          apiProperty.m_priority = ApiRequestMgr.PRIORITY_IMM;
          if(strConvertor != null){
              mtopHelper.setConvertor(strConvertor);
          }
          
          ProxyDataListener dataListener = new ProxyDataListener(this, mtopHelper, apiProperty);
          mtopHelper.setMachineCheck(apiProperty.getMachineCheck());
              
          id = ApiRequestMgr.getInstance().asyncConnect(mtopHelper.getApiUrl(), dataListener,  apiProperty);
          // The ApiID exists only after asyncConnect returns, so it is attached to the listener
          // afterwards.
          dataListener.setApiId(id);
          dataListener.setApiProxy(this);
          id.m_mtopConnectorHelper = mtopHelper;
        }
        
        // Keeping the property lets headers added through addTaskIdToHeader be sent on a retry.
        id.property = apiProperty;
        
        return id;
    }
    
    
    @Override
    public ApiID asyncRetryApiCall(ApiID id){
        // Resubmits the helper's current URL with the same property object and a new listener, and
        // returns a new ApiID. A null id returns null.
        if(id != null){
            ProxyDataListener dataListener = new ProxyDataListener(this, id.m_mtopConnectorHelper, id.property);
            ApiID newId = ApiRequestMgr.getInstance().asyncConnect(id.m_mtopConnectorHelper.getApiUrl(), dataListener,  id.property);
            dataListener.setApiId(newId);
            newId.m_mtopConnectorHelper = id.m_mtopConnectorHelper;
            newId.property = id.property;
            return newId;
        }else
            return null;
    }
    
    Object getInputObj(){
        if(params != null)
            return params.inputObj;
        else 
            return null;
    }
    boolean isFlag(){
        return flag;
    }

    //mtop api cancel use this method
    @Override
    public boolean cancelApiCall(ApiID id) {
    	/*
    	 * cancel api之前，先从异步任务队列中删除该api的任务
    	 */
    	AsyncMtopTaskMgr.getInstance().removeTask(id.getTaskId());
        // Returns the outcome of ApiRequestMgr.cancelConnect, which comes from cancelling the
        // future when one exists.
        return ApiRequestMgr.getInstance().cancelConnect(id);
    }
    
    
    
    /**
     * The result depends only on whether params was created. Only the constructors that take a
     * connect class create it.
     */
    boolean hasConnectParams(){
        boolean bRet = true;
        if(params == null){
            bRet = false;
        }else if(apiName != null && params.inputObj != null && params.connectClass == null){
        }
        
        
        return bRet ;
    }
    
    public void setApicontext(Object apicontext) {
      this.apiContext = apicontext;
  }
    
    
    public void setMtopConnectHelper(MTOPConnectorHelper cachedMtopconnectorHelper){
    	// Passing null turns reuse off, and later MTOP calls build a fresh helper again.
    	cachedMtopHelper = cachedMtopconnectorHelper;
    }

    /**
     * Rewrites the JSON text of the data parameters before it is sent.
     */
    public interface DataStrConvertor {
        String convert(String data);
    }
}
