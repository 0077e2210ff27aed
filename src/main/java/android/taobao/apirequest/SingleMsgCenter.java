/*
 * Keeps one process-wide registry of listener objects grouped under a key built from a url and a
 * message type. Callers take the shared instance from getInstance, register with addListener,
 * fetch a group with getListener and drop entries with removeListner. All three build the key the
 * same way, and each group is an ArrayList locked while it is changed.
 */
package android.taobao.apirequest;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 单个消息的处理中心,核心类
 */
public class SingleMsgCenter {

	private Hashtable listeners;//监听者表
	
	static SingleMsgCenter instance;//单例，为整个应用所用
	
	public static final int MSG_TYPE_DATAARRIVE = 1;
	public static final int MSG_TYPE_ESTTIME = 2;
	
	private SingleMsgCenter(){
		listeners = new Hashtable();
	}
	
	/**
	 * 获得一个超级好好啊哦的单例
	 */
	public synchronized static SingleMsgCenter getInstance(){
		if(instance == null){
			instance = new SingleMsgCenter();
		}
		return instance;
	}
	
	/**
	 * 添加监听
	 */
	public boolean addListener(String url, int type, Object obj){
		if(url == null || obj == null)
		{
			return false;
		}
		
		boolean retvalue = true;
		
		// For example, url "a" with MSG_TYPE_ESTTIME gives the key "a:2".
		String key = url + ":" + type;
		
		ArrayList list;
		// The lookup and the put share one lock, so two threads cannot create two separate lists
		// for the same key.
		synchronized (listeners) {
			list = (ArrayList) listeners.get(key);
			if(list == null)
			{
				list = new ArrayList();
				listeners.put(key, list);
			}
		}
		synchronized (list) {
			boolean listener_exit = false;
			//判断时候不存在,如果不存在就是加进去
			for(int i = 0;i < list.size();i++)
			{
				// The check uses identity, so an equal but distinct object is added again.
				if(list.get(i) == obj){
					listener_exit = true;
					break;
				}
			}
			if(!listener_exit){
				list.add(obj);
			}
			// Keeps the list stored under its key.
			listeners.put(key, list);
		}
		// The result is true whenever url and obj are non-null, even when obj was already
		// registered.
		return retvalue ;
	}

	/**
	 * 得到消息publish的listeners
	 */
	protected synchronized ArrayList getListener(String url, int type){
		String key = url + ":" + type;
		ArrayList listener_list = (ArrayList)listeners.get(key);
		return listener_list;
	}
	
	public boolean removeListner(String url, int type, Object obj){
		boolean ret = false;
		
		String key = url + ":" + type;
		if(listeners.containsKey(key))
		{
			ArrayList list = (ArrayList)listeners.get(key);
			synchronized (list) {
				// remove matches with equals and drops only the first match. A list emptied this
				// way stays in the map, and a missing key gives false.
				ret = list.remove(obj);
			}
		}
		
		return ret;
	}
	
}
