/*
 * Data source that answers a request from a temporary or persisted cache, keyed by the Parameter's
 * toString(), and otherwise makes a synchronous remote call through the helper and ApiProperty.
 * Keys written by putCacheData are tracked so clearCache can remove them. getData does not store
 * remote results itself.
 */
package android.taobao.datalogic;

import android.app.Application;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.cache.Cache;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;

import java.util.concurrent.CopyOnWriteArrayList;

public class DataSourceImpl implements DataSource {
	protected DLConnectorHelper helper;
	/**
	 * Keys written through putCacheData, without duplicates; clearCache reads it.
	 */
	private CopyOnWriteArrayList cacheKeys;
	/**
	 * TMP_CACHE selects the temporary cache; any other value takes the persisted branch.
	 */
	private int cacheType;
	private Class dataClass;
	private int cachePolicyFlag;
	private ApiProperty property;
	public static final int TMP_CACHE = 0;
	public static final int PERSISTED_CACHE = 1;
	
	public DataSourceImpl(DLConnectorHelper helper, int cacheType, Application app, Class dataClass) {
		this.helper = helper;
		this.cacheType = cacheType;
		this.dataClass = dataClass;
		// Runs Cache.init on every construction, before any cache call.
		Cache.init(app);
		cacheKeys = new CopyOnWriteArrayList();
	}
	
	/**
	 * Deletes entries only when cacheType is TMP_CACHE; for persisted caches the entries remain,
	 * but the key list is still emptied.
	 */
	public void clearCache() {
		int i, count;
		
		for (i=0, count=cacheKeys.size(); i<count; i++) {
			if (cacheType==TMP_CACHE) {
				Cache.deleteTmpCache((String)cacheKeys.get(i));
			}
		}
		cacheKeys.clear();
	}
	
	/**
	 * A null param or a cache exception gives null, so getData then goes to the remote call.
	 */
	public Object getCacheData(Parameter param) {
		Object obj = null;
		String key;
		
		if (param!=null) {
			key = param.toString();
			try {
				if (cacheType==TMP_CACHE) {
					obj = (Object)Cache.getTmpObj(key, dataClass);
				} else {
					obj = (Object)Cache.getPersistedObj(key, dataClass);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	
	public int getCachePolicyFlag() {
		return cachePolicyFlag;
	}
	
	public int getCacheType() {
		return cacheType;
	}
	
	public Object getData(Parameter param) {
		Object obj = (Object)getCacheData(param);
		
		if (obj==null) {
			obj = getRemoteData(param);
		}
		return obj;
	}
	
	public ApiProperty getProperty() {
		return property;
	}
	
	/**
	 * Sets the param on the shared helper first, so the request uses this call's parameters.
	 */
	protected Object getRemoteData(Parameter param) {
		helper.setParam(param);
		return (Object)ApiRequestMgr.getInstance().syncConnectSuportFetchLater(helper, property);
	}
	
	/**
	 * The param must be non-null because its toString() is the key. The key is recorded even if
	 * the put returns false.
	 */
	public boolean putCacheData(Parameter param, Object obj) {
		boolean result;
		String key = param.toString();
		
		if (!cacheKeys.contains(key)) {
			cacheKeys.add(key);
		}
		if (cacheType==TMP_CACHE) {
			result = Cache.putTmpCache(key, obj, dataClass);
		} else {
			result = Cache.putPersistedCache(key, obj, dataClass);
		}
		return result;
	}
	
	public void setCachePolicyFlag(int cachePolicyFlag) {
		this.cachePolicyFlag = cachePolicyFlag;
	}
	
	public void setConnectHelper(DLConnectorHelper helper) {
		this.helper = helper;
	}
	
	public void setProperty(ApiProperty property) {
		this.property = property;
	}
}
