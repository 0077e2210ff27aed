/*
 * Serves list pages by running each request synchronously through ApiRequestMgr with the connector
 * helper, building a cache key from the request parameters. Keys of results that are exactly
 * PageDataObject go to the caller's cache group when both group and property were given, or else
 * to a private temporary group. clearCache invalidates only the temporary group, and the
 * cache-data hooks just pass through to a live fetch.
 */
package android.taobao.datalogic;

import android.app.Application;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.MTOPListConnectorHelper;
import android.taobao.cache.Cache;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;

/**
 * MTOP数据源实现类。实现了基本的数据接口供内容更换，不支持精细缓存
 *
 */
public class MtopDataSourceImpl implements DataSource {

	private ApiCacheGroup tempCacheGroup;
	/**
	 * Shared across instances, so each instance gets a distinct index for its temporary keys and
	 * does not reuse another instance's pages.
	 */
	static int instanceCounter = 0;
	
	protected MTOPListConnectorHelper helper;
	private int instanceIndex;
	private ApiCacheGroup cacheGroup;                                                       //用于为外部加入指定的ApiCache
	//tempCacheGroup用于加入非外部指定的缓存数据
	private ApiProperty cacheProperty;                                                      //外部指定的cacheKey和缓存策略
	
	public MtopDataSourceImpl(MTOPListConnectorHelper helper, Application app, ApiCacheGroup group, ApiProperty property){
		this.helper = helper;
		// The cache is initialised with the application before any request is made.
		Cache.init(app);
		cacheGroup = group;
		cacheProperty = property;
		tempCacheGroup = new ApiCacheGroup("");
		instanceIndex = instanceCounter++;
	}
	
	/**具体数据清空务交给ApiCacheGroup统一处理，在最后的操作
	 * 
	 */
	@Override
	public void clearCache(){
		tempCacheGroup.invalidAllCache();
	}
	
	/* (non-Javadoc)
	 * @see android.taobao.datalogic.DataSource#getCacheData(android.taobao.util.Parameter)
	 * 默认不支持预缓存机制
	 */
	@Override
	public Object getCacheData(Parameter param){
		// There is no separate cache read: a null parameter yields null, anything else is a live
		// fetch.
		return param==null?null:getRemoteData(param);
	}
	
	@Override
	public int getCacheType(){
		// ListDataLogic passes this value into every PageFetchTask it starts.
		return -1;
	}
	
	@Override
	public Object getData(Parameter param) {
		return getRemoteData(param);
	}
	
	/**获取远程数据，并将成功结果的cacheKey记录到对应的缓存组
	 * 
	 * @param param
	 * @return
	 */
	protected Object getRemoteData(Parameter param) {
		helper.setParam(param); 
		String cacheKey = null;
		ApiProperty property = new ApiProperty();
		// With a null parameter the property gets no key and no key is recorded afterwards.
		if (param != null) {
			if (cacheGroup != null && cacheProperty != null) {
				cacheKey = cacheProperty.getCacheKey() + " page:" + param.toString();
				property.setCacheKey(cacheKey);
				property.setCachePolicy(cacheProperty.getCachePolicy());
			} else {
				cacheKey = "listTempKey:index=" + this.instanceIndex + " page:"
						+ param.toString();
				property.setCacheKey(cacheKey);
				property.setCachePolicy(8);
			}
		}
		Object pdo = ApiRequestMgr.getInstance().syncConnect(helper, property);
		// The exact class check means results of subclasses are not recorded in any group.
		if (pdo != null && pdo.getClass() == PageDataObject.class) {
			if (cacheKey != null) {
				if (cacheGroup != null && cacheProperty != null) {
					cacheGroup.addApiCache(cacheKey);
				} else {
					tempCacheGroup.addApiCache(cacheKey);
				}
			}
		}
		return pdo;
	}
	
	@Override
	public int getCachePolicyFlag() {
		return 0;
	}
	
	@Override
	public boolean putCacheData(Parameter param, Object obj){
		return true;
	}
	
	@Override
	public void setCachePolicyFlag(int flag) {
		
	}
}
