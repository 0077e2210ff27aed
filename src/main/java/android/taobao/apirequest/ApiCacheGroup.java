/*
 * Keeps a named set of API cache keys as the list's own entries, each stored at most once, plus a
 * map of child groups keyed by group name, so groups form a tree. Invalidation deletes each key
 * through the ApiCache singleton and empties the list. It can act on a single key, on one direct
 * child's subtree, or on this whole subtree depth-first. Printing walks the tree the same way, and
 * the "./root/child" style paths are built only for log lines.
 */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 相关的API请求缓存分成一组
 * 具有相同的Group Key
 *
 */

public class ApiCacheGroup extends ArrayList {

	private String		groupName;
	/**
	 * Child groups keyed by their getGroupKey(). The map is created lazily, so it stays null until
	 * a child is added or looked up. Adding a child whose name already exists replaces the earlier
	 * child.
	 */
	private HashMap		subGroups;

	public ApiCacheGroup(String groupName) {
		super();
		this.groupName = groupName;
	}
	
	private void ensureSubGroups(){
		if(this.subGroups==null){
			this.subGroups = new HashMap();	
		}
	}

	/**
	 * 缓存一个API的缓存key
	 */
	public void addApiCache(String cacheKey) {
		// contains is a linear scan, so adding costs O(n). Skipping duplicates means each key is
		// deleted only once when the group is invalidated.
		if (!this.contains(cacheKey)) {
			this.add(cacheKey);
		}
	}

	/**
	 * 添加下一级分组。
	 * 
	 */
	public void addApiCacheGroup(ApiCacheGroup group) {
		
		ensureSubGroups();
		
		if(group!=null)
		this.subGroups.put(group.getGroupKey(), group);
	}

	public String getGroupKey() {
		return groupName;
	}

	/**
	 * 取得下一级分组。
	 */
	public ApiCacheGroup getSubGroup(String key) {
		
		// The map is created even on lookup, so an unknown key returns null instead of failing on
		// a null map.
		ensureSubGroups();
		
		return (ApiCacheGroup) this.subGroups.get(key);
	}

	/**
	 * 让整个Group失效
	 */
	public void invalidAllCache() {
		this.invalidateRecursive(null);
	}

	/**
	 * 让指定Group下的某个缓存失效
	 */
	public void invalidCache(String cacheKey) {
		if (this.contains(cacheKey)) {
			// 从组中移去缓存
			this.remove(cacheKey);
			// 从本地和内存彻底移去缓存
			TaoLog.Logd(
					getClass().getSimpleName(),
					"invalidatingApiCache: " + this.groupName + "  cacheKey = \"" + cacheKey + "\"");
			ApiCache.getInstance().deleteCacheData(cacheKey, 0);
		}
	}

	/**
	 * 让指定Group下的某个子Group失效
	 */
	public void invalidCacheGroup(String groupID) {
		// Only direct children are searched. A missing map or an unknown id does nothing.
		ApiCacheGroup group = (subGroups != null) ? (ApiCacheGroup)subGroups.get(groupID) : null;
		if (group != null) {
			group.invalidAllCache();
		}
	}

	/**
	 * 递归调用, 根据指定组, 清除各组表
	 */
	private void invalidateRecursive(String path) {
		// For a root named "a" with a child "b", the path is "./a" at the root and "./a/b" at the
		// child.
		path = (path==null) ? "./"+groupName : path+"/"+groupName;
		for (Iterator it = this.iterator(); it.hasNext();) {
			String cacheKey = (String) it.next();
			TaoLog.Logd(
					this.getClass().getSimpleName(),
					"invalidatingApiCache: " + path + "  cacheKey = \"" + cacheKey + "\"");
			ApiCache.getInstance().deleteCacheData(cacheKey, 0);
		}
		// The list is cleared after the loop, because removing entries while the for-each iterator
		// runs would throw ConcurrentModificationException. Child groups stay in the map and only
		// their keys are emptied, so the tree shape survives.
		this.clear();
		
		if(subGroups!=null){
			Set set = subGroups.keySet();
			for (Iterator it = set.iterator(); it.hasNext();) {
				ApiCacheGroup cache = (ApiCacheGroup) subGroups.get(it.next());
				if (cache!=null) {
					cache.invalidateRecursive(path);
				}
			}
		}
	}

	public void printMemoryStorageStructure(){
		TaoLog.Logd(
				this.getClass().getSimpleName(),
				"Start print ApiCacheGroup Structure:");
		this.printRecursive(null);
		TaoLog.Logd(
				this.getClass().getSimpleName(),
				"Finished print ApiCacheGroup Structure");
	}
	
	/**
	 * 递归调用, 根据指定组, 打印各组表
	 */
	private void printRecursive(String path) {
		path = (path==null) ? "./"+groupName : path+"/"+groupName;
		for (Iterator it = this.iterator(); it.hasNext();) {
			String cacheKey = (String) it.next();
			TaoLog.Logd(this.getClass().getSimpleName(),
					path + "  cacheKey = \"" + cacheKey + "\"");
		}
		if(subGroups!=null){
			Set set = subGroups.keySet();
			for (Iterator it = set.iterator(); it.hasNext();) {
				ApiCacheGroup cache = (ApiCacheGroup) subGroups.get(it.next());
				if (cache!=null) {
					cache.printRecursive(path);
				}
			}
		}
	}
}
