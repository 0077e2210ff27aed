/*
 * Groups the IDs of separately sent sub-requests so that one cancel reaches all of them. addApiID
 * skips IDs already present by equals. cancelAll returns true whatever each cancel returns.
 */
package android.taobao.apirequest;

import java.util.Vector;
import java.util.concurrent.Future;

public class CombineApiID extends ApiID {
	
	Vector apiIds = new Vector();
	
	CombineApiID(Future _task, ApiConnector _conn) {
		super(_task, _conn);
	}

	static boolean cancelAll(CombineApiID id){
		int n = id.apiIds.size();
		for(int i=0;i<n ;i++){
			ApiID one = (ApiID)id.apiIds.elementAt(i) ;
			ApiRequestMgr.getInstance().cancelConnect(one);
		}
		return true;
	}
	
	void addApiID(ApiID id){
		if(!apiIds.contains(id))
			apiIds.add(id);
	}
}
