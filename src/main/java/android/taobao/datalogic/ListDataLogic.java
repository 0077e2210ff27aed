/*
 * Keeps an in-memory window of pages fetched from a DataSource, plus the flat item list the
 * adapter shows, and moves that window forward, backward or back to the start. The load methods
 * mark the logic busy, bump the request token and start a PageFetchTask on a SingleTask.
 * handleMessage runs on the main looper and takes what==1 messages whose arg1 is checked against
 * the token and whose arg2 picks the direction. It then calls appendNextPage, prependPrePage,
 * refreshPage or resetWithPage, which update pageDataList, memItems and the ParameterBuilder's
 * page state together, then notify the adapter and the StateListener.
 */
package android.taobao.datalogic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.apirequest.ApiResult;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.CalledFromWrongThreadException;
import android.taobao.util.Parameter;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;

import java.util.ArrayList;

/**
 * 数据逻辑主类。负责在数据源与listAdapter之间进行数据的填充和传递，并提供各种方法给UI触发数据的分页加载
 *
 */
public class ListDataLogic implements Handler.Callback{
	
	/**
	 * Direction codes handed to PageFetchTask and compared with msg.arg2 in handleMessage.
	 */
	public static final int PAGE_NEXT = 0;							//用于定义是新的一页还是上一页
	public static final int PAGE_PRE = 1;							//用于定义是新的一页还是上一页
	public static final int PAGE_ORIGIN = 3;   //从第一页开始
	public static final int PAGE_GET_NEWPRE = 4;  //获取最新一页

	ApiResult apiResult;
	private ArrayList memItems;                                                                  //当前在内存中的item资料
	ArrayList pageDataList;                                                               //当前在内存中的page列表
	private StateListener stateListener;                                                           //状态监听器
	private boolean reachBegin = true;                                                                  //是否到达开头
	private boolean reachEnd = false;		    //是否到达末尾
	/**
	 * nextPage and prePage refuse to start while this is false; refresh and getNewPrePage start
	 * regardless.
	 */
	private boolean ready = true;                                                                         //是否空闲（未在获取数据）
	private final int initialState = 1;  //初始状态
	protected DataSource source;                                                                    //数据获取方法，由子类灵活定义数据源
	private ImageBinder imageBinder;                                                                 //图片下载器
	/**
	 * Grows by the size of pages dropped from the front in appendNextPage, and shrinks (floored at
	 * 0) as prependPrePage brings items back.
	 */
	private int preCacheItemNum;                                                                   //本次加载中，不显示在memItems中的preCache结果item数目（本次加载内的distribute的item可以显示，而已经缓存的不能显示，因为带有位置信息的Adapter未作好相关调整）
	ParameterBuilder paramBuilder;																//参数生成机，可由外部新生成（比较灵活）
	SafeHandler handler;                                                                        //处理函数，延迟分页数据的去除
	/**
	 * Once pageDataList holds this many pages, an append drops the first page and a prepend or
	 * refresh drops the last one.
	 */
	int pageCapacity = 50;  //数据列表中PageObject的数目门限，仅在向前或向后一页一页取数的时候起作用
	private ListBaseAdapter adapter;                                                                  //传统的adapter
	String cacheKey;                                       //缓存key，提供若干信息的组合，但不算硬性。一般使用这个标记列表用到了哪些数据，记录一下当前数据依赖的条件等
	/**
	 * Bumped by every load call and by clear, so a result carrying an older value is ignored in
	 * handleMessage.
	 */
	int token = 0;                                                                         //请求序号，用于丢弃过期的请求结果
	
	/**
	 * Types 1, 2 and 3 pick the index, page and id-page builders; any other type leaves
	 * paramBuilder null.
	 */
	public ListDataLogic(ListBaseAdapter adapter, DataSource source,int type, ImageBinder binder) {
		this(adapter, source, null, binder);
		if(type==2)
			paramBuilder = new PageParamBuilder();
		else if(type==1)
			paramBuilder = new IndexParamBuilder();
		else if(type==3)
			paramBuilder = new IdPageParamBuilder();
	}
	
	public ListDataLogic(ListBaseAdapter adapter, DataSource source, ParameterBuilder builder, ImageBinder binder) {
		this.cacheKey = " ";
		this.paramBuilder = builder;
		this.adapter = adapter;
		this.source = source;
		this.imageBinder = binder;
		this.memItems = new ArrayList();
		// Bound to the main looper so handleMessage, and every list change it makes, runs on the
		// UI thread; appendNextPage also re-posts through it.
		handler = new SafeHandler(Looper.getMainLooper(), this);
		pageDataList = new ArrayList();
		if (adapter != null) {
			// The adapter is given this same list object, so every change to memItems is what it
			// displays and must be followed by notifyDataSetChanged.
			adapter.setDataList(this.memItems);
			adapter.setImgBinder(binder);
		}
		this.preCacheItemNum = 0;
	}
	
	/**在position处插入一个item
	 * 
	 * @param position
	 * @param item
	 */
	public void addMemItem(int position, ItemDataObject item){
		try{
			memItems.add(position, item);
			if(adapter!=null)
				adapter.notifyDataSetChanged();
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	/**清空数据，查找adapter更新view
	*在UI主线程中才调用，不进入发线程
	*/
	public void clear(){
		// Compares thread ids because clear changes the adapter's list, which must only happen on
		// the main thread.
		if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId())
			throw new CalledFromWrongThreadException();
		preCacheItemNum = 0;
		reachEnd = false;
		reachBegin = true;
		ready = true;
		// Bumping the token makes any fetch still in flight stale, so its result is dropped.
		token++;
		this.memItems.clear();
		pageDataList.clear();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		if(imageBinder!=null)
			imageBinder.recycle();
		// Resets the builder's page counters so the next fetch starts again from the origin page.
		paramBuilder.clearState();
		source.clearCache();
	}
	
	public void destroy() {
		// clear runs first, so this must also be called on the main thread; the binder is then
		// nulled so later image calls are skipped.
		clear();
		if (adapter != null)
			adapter.destroy();
		if (imageBinder != null) {
			imageBinder.recycle();
			imageBinder.destroy();
			imageBinder = null;
		}
	}
	
	/**释放并完成内存中本次请求的图片尺寸的缓存处理
	 * 
	 */
	public void flushImg2Cache(){
		if(imageBinder!=null)
			imageBinder.flushImg2Cache();
	}
	
	public ListBaseAdapter getAdapter() {
		return adapter;
	}
	
	public ApiResult getApiResult() {
		return apiResult;
	}

	/**
	 * 返回绑定的图片下载器
	 *
	 * @return
	 */
	public ImageBinder getImageBinder() {
		return imageBinder;
	}

	/**获取位于position的单挑数据
	 * 
	 * @param position
	 * @return
	 */
	public ItemDataObject getItem(int position){
		// Returns null for an out-of-range position because the exception is caught.
		ItemDataObject item = null;
		try{
			item = (ItemDataObject)memItems.get(position);	
		}catch(Exception ex){ex.printStackTrace();}
		return item;
	}
	
	/**获取内存中列表的item数
	 * 
	 * @return
	 */
	public int getMemItemCount(){
		return memItems.size();
	}

	/**加载一个最新的数据，然后刷新列表，一般用于到达0处
	 *
	 */
	public void getNewPrePage(){
		// Unlike prePage there is no busy or beginning guard, and the task is started with
		// priority 3 rather than 2.
		ready = false;
		new SingleTask(new PageFetchTask(this, ++token,PAGE_GET_NEWPRE,source.getCacheType()), 3).start();
		if(stateListener != null)
			stateListener.startReceive();
	}

	/**得到当前内存中的pageObject结构列表
	 * 
	 * @return
	 */
	public ArrayList getPageDataList(){
		return pageDataList;
	}
	
	public int getPageSize(){
		return this.paramBuilder.getPageSize();
	}

	public ParameterBuilder getParameterBuilder() {
		return paramBuilder;
	}

	/**
	 * 获取当前已经预缓存的item项的数目，用于UI进行索引修正操作
	 *
	 * @return
	 */
	public int getPreCacheItemNum() {
		return this.preCacheItemNum;
	}
	
	public DataSource getSource() {
		return this.source;
	}
	
	public StateListener getStateListener() {
		return this.stateListener;
	}
	
	/**从分页结构中从第一页开始得到的item总数，可由此得到末位算法，用于拖动UI的进度条展示用
	 * 
	 * @return
	 */
	public int getTotalNum(){
		return this.paramBuilder.getTotalNum();
	}
	/**
	 * 对事件的处理
	 *
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:  //常规情况下是数据获取情况，注意数据是否到达列表首尾部
			// Example: nextPage sends token 5, then refresh makes it 6; the page result tagged 5
			// is dropped and the newer request's result restores ready.
			if (msg.arg1 != token) {  //不是最新的token直接抛弃
				TaoLog.Logd("ListDataLogic","valid token");
				return true;
			}
			PageDataObject pdo = (PageDataObject)msg.obj;
			// Restored before any branch, so failures and empty results also allow new loads.
			ready = true;
			// A null result is reported as a timeout with code "-2".
			if (pdo == null) {
				if (stateListener != null)
					stateListener.error(String.valueOf(-2), "timeout");
				return true;
			}
			/**失败或数据取到最后需要给出反馈*/
			if (pdo.isSuccess() == false) {
				if (stateListener != null)
					stateListener.error(pdo.errorCode, pdo.errStr);
				return true;
			} else if (pdo.data == null && msg.arg2 != PAGE_GET_NEWPRE && msg.arg2 != PAGE_ORIGIN) {
				if (stateListener != null) {
					stateListener.dataReceived();
					stateListener.loadFinish();
				}
				return true;
			} 
			// Any arg2 other than the previous, next or newest codes, PAGE_ORIGIN included, resets
			// the whole window.
			if (msg.arg2 == PAGE_PRE)
				prependPrePage(pdo, msg);
			else if (msg.arg2 == PAGE_NEXT)
				appendNextPage(pdo, msg);
			else if (msg.arg2 == PAGE_GET_NEWPRE)
				refreshPage(pdo, msg);
			else
				resetWithPage(pdo, msg);
			break;
		}
		return false;
	}
	
	public int indexOf(Object item){
		int index = -1;
		try{
			index = memItems.indexOf(item);
		}catch(Exception ex){ex.printStackTrace();}
		return index;
	}
	
	public boolean isReachBegin() {
		// Reports the beginning only while no fetch is outstanding.
		return reachBegin && ready;
	}

	public boolean isReachEnd() {
		return reachEnd && ready;
	}

	/**加载下一页，异步过程
	 *
	 */
	public void nextPage() {
		// At the end, only the listener's loadFinish is called; a busy state returns silently.
		if (this.reachEnd || ready == false) {
			if (this.reachEnd == true && this.stateListener != null) {
				this.stateListener.loadFinish();
			}
			return;
		}
		TaoLog.Logd("ListDataLogic","nextPage start");
		ready = false;
		// The last argument tells the task whether the window is still empty.
		new SingleTask(new PageFetchTask(this, ++token, PAGE_NEXT,source.getCacheType(),pageDataList.size()==0), 2).start();
		if (stateListener != null) {
			stateListener.startReceive();
		}
	}

	/**暂停图片的下载
	 * 
	 */
	public void pauseImgDl(){
		if(imageBinder!=null)
			imageBinder.pauseDownload();
	}
	
	/**加载前一页
	 *
	 */
	public void prePage() {
		if (this.reachBegin || ready == false) {
			return;
		}
		TaoLog.Logd("ListDataLogic", "prePage start");
		ready = false;
		new SingleTask(new PageFetchTask(this, ++token, PAGE_PRE, source.getCacheType()), 2).start();
		if (stateListener != null) {
			stateListener.startReceive();
		}
	}

	/**刷新当前数据列表
	 *
	 */
	public void refresh() {
		// No busy guard; the new token makes any earlier in-flight result stale.
		ready = false;
		new SingleTask(new PageFetchTask(this, ++token, PAGE_ORIGIN,source.getCacheType()), 2).start();
		if(stateListener != null)
			stateListener.startReceive();
	}
	
	/**移除位于position的item
	 * 
	 * @param position
	 */
	public void removeMemItem(int position){
		try{
			memItems.remove(position);
			if(adapter!=null)
				adapter.notifyDataSetChanged();
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	/**移除指定的item
	 * 
	 * @param item
	 */
	public void removeMemItem(ItemDataObject item){
		// Unlike the positional overload, exceptions are not caught here; only the first equal
		// element is removed.
		memItems.remove(item);
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	
	/**恢复下载已有事务队列
	 * 
	 */
	public void resumeImgDl(){
		if(imageBinder!=null)
			imageBinder.resumeDownload();
	}
	
	public void setAdapter(ListBaseAdapter adapter) {
		// Recycles images held for the old adapter before the new one is given memItems and the
		// binder.
		if(this.imageBinder!=null)
			imageBinder.recycle();
		this.adapter = adapter;
		if (adapter != null) {
			adapter.setDataList(this.memItems);
			adapter.setImgBinder(this.imageBinder);
		} else {
			TaoLog.Logw("ListDataLogic", "set a null adapter\uff1f");
		}
	}
	
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	
	public void setPageCapacity(int capacity) {
		this.pageCapacity = capacity;
	}
	
	public void setPageSize(int size){
		this.paramBuilder.setPageSize(size);
	}
	
	public void setParam(Parameter param) {
		paramBuilder.setParam(param);
		// clear drops every loaded page so the new parameters start from scratch, and it requires
		// the main thread.
		clear();
	}


	public void setSource(DataSource source) {
		this.source = source;
	}
	
	public void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}

	//当获取到最大页数的时候，
	private boolean appendNextPage(PageDataObject pdo, Message msg) {
		// Rejected when there is no data or the builder refuses the page; putLstPage runs only
		// while dealedTime is 0, so the re-posted copy below does not advance the page count
		// twice.
		if (pdo.data == null || (pdo.dealedTime == 0 && paramBuilder.putLstPage(pdo) == false)) {
			ready = true;
			if (stateListener != null)
				stateListener.error(pdo.errorCode, pdo.errStr);
			return true;
		}
		/**数据内容装入明文栏,空数据也要装*/
		int i;
		// Example: capacity 50, page size 20: on the 51st page the first 20 items go, the
		// selection shifts by -20, preCacheItemNum grows by 20, and the message is re-sent so the
		// append happens on a later pass.
		if (pageDataList.size() >= pageCapacity) {  //滚向后面的时候，当内存中存满了，就去掉第一
			TaoLog.Logd("ListDataLogic","remove pre page");
			PageDataObject removePdo = (PageDataObject) pageDataList.get(0);  //取第一页
			paramBuilder.removeFstPage(removePdo);
			pageDataList.remove(0);
			for (i = 0; i < removePdo.data.length; i++) {
				memItems.remove(0);
			}
			/**回调处理，如果时停止，需要返回预缓存页数重设预缓存计数*/
			if (stateListener != null) {
				stateListener.needUpdateSelection(-removePdo.data.length, 0, memItems.size() - 1);  //listview的selection需要后移动这么多数据
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
			if (this.preCacheItemNum < 0)
				this.preCacheItemNum = 0;
			this.preCacheItemNum += removePdo.data.length;  //这些实际已经不再memItems中的数据项作为预缓存，让UI后移动消除这部分空缺
			pdo.dealedTime++;
			ready = false;
			// Message.obtain copies what, arg1, arg2 and obj, so the copy passes the token check
			// again and is dropped if a newer load started in between.
			Message removeMsg = Message.obtain(msg);
			handler.sendMessage(removeMsg);
		} else {
			pageDataList.add(pdo);    //添加数据到数据源列表
			if (pdo != null && pdo.data != null) {
				for (i = 0; i < pdo.data.length; i++) {  //添加数据到acitvity的显示列表中
					memItems.add(pdo.data[i]);
				}
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();

			ready = true;
			if (this.stateListener != null)
				this.stateListener.dataReceived();
			// Append only ever clears reachBegin; it never sets it back to true.
			if (this.paramBuilder.isRechBegin() == false) {
				TaoLog.Logd("ListDataLogic","reach beginning");
				this.reachBegin = false;
			}  //加载到最后
			// The end state comes from the builder; the extra notify lets the adapter redraw once
			// the end is reached.
			if (this.paramBuilder.isFinish()) {
				TaoLog.Logd("ListDataLogic","reach end");
				this.reachEnd = true;
				if (this.stateListener != null)
					this.stateListener.loadFinish();
				if (this.adapter != null)
					this.adapter.notifyDataSetChanged();
			} else {
				this.reachEnd = false;
			}
		}
		return true;
	}

	//加载某一页时候，会将原来缓存的数据都清空掉，即每次加载一页时候，是再加载，不是叠加下载，否则每次页面大小会越来越大即滑动位置越来越大
	//所以刷新的时候把以前缓存的数据清空
	private boolean resetWithPage(PageDataObject pdo, Message msg) {
		// Wipes every window and builder state before putLstPage, so the page is always counted as
		// the first one.
		preCacheItemNum = 0;//缓存(滑动到顶部需要加载缓存数据)
		this.reachEnd = false;  //清空内存中数据，从重新开始
		this.reachBegin = true;
		this.memItems.clear();
		pageDataList.clear();
		if(imageBinder!=null)
			imageBinder.recycle();
		this.paramBuilder.clearState();
		this.source.clearCache();
		// If the builder refuses, the lists stay empty and an error is reported; a page with null
		// data is counted but not added to pageDataList.
		if (this.paramBuilder.putLstPage(pdo)) {//加载到了pdo
			int i;
			if (pdo != null && pdo.data != null) {
				pageDataList.add(pdo);
				for (i = 0; i < pdo.data.length; i++) {
					memItems.add(pdo.data[i]);
				}
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
			ready = true;
			if (this.stateListener != null)
				this.stateListener.dataReceived();
			if (this.paramBuilder.isRechBegin() == false) {
				TaoLog.Logd("ListDataLogic","reach beginning");
				this.reachBegin = false;
			}  //加载到最后
			if (this.paramBuilder.isFinish()) {
				TaoLog.Logd("ListDataLogic","reach end");
				this.reachEnd = true;
				if (this.stateListener != null)
					this.stateListener.loadFinish();
			} else {
				this.reachEnd = false;
			}
		} else {
			ready = true;
			if (this.stateListener != null)
				this.stateListener.error(pdo.errorCode, pdo.errStr);
		}
		return true;
	}

	//下载到第一页的时候刷新数据，这组数据是要加载在第一页
	private boolean refreshPage(PageDataObject pdo, Message msg) {
		this.reachEnd = false;
		if (pdo != null && pdo.data != null) {
			// Example with page size 20: 20 items clear everything and restart from this page; 5
			// items are only put in front of the pages already held, without updating the builder.
			if (pdo.data.length >= this.paramBuilder.pageSize) {  //取到的数据是足额的，清空内存中数据，从重新开始
				this.preCacheItemNum = 0;
				this.reachEnd = false;
				pageDataList.clear();
				memItems.clear();
				if(this.imageBinder!=null)
					this.imageBinder.recycle();
				this.paramBuilder.clearState();
				this.paramBuilder.putLstPage(pdo);
			}
			pageDataList.add(0, pdo);
		}
		int i;
		//超过一定数目截去尾部数据

		if (pageDataList.size() >= pageCapacity) {
			PageDataObject removePdo = (PageDataObject) pageDataList.get(pageDataList.size() - 1);
			paramBuilder.removeLstPage(removePdo);
			pageDataList.remove(pageDataList.size() - 1);
			for (i = 0; i < removePdo.data.length; i++) {
				memItems.remove(memItems.size() - 1);
			}
		}
		if (pdo != null && pdo.data != null && pdo.data.length > 0) {
			// Inserting at index 0 from last to first keeps the order: [a,b,c] adds c, then b,
			// then a.
			for (i = pdo.data.length - 1; i >= 0; i--) {
				memItems.add(0, pdo.data[i]);
			}
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();

		ready = true;
		if (this.stateListener != null)
			this.stateListener.dataReceived();
		if (this.paramBuilder.isRechBegin() == false) {
			TaoLog.Logd("ListDataLogic","reach beginning");
			this.reachBegin = false;
		}  //加载到最后
		if (this.paramBuilder.isFinish()) {
			TaoLog.Logd("ListDataLogic","reach end");
			this.reachEnd = true;
			if (this.stateListener != null)
				this.stateListener.loadFinish();
		} else {
			this.reachEnd = false;
		}
		return true;
	}

	//加载向前加载一页
	private boolean prependPrePage(PageDataObject pdo, Message msg) {
		// putFstPage moves firstPageNo back before any list changes; it refuses when the window
		// already starts at the first page.
		if (pdo.data == null || paramBuilder.putFstPage(pdo) == false) {
			ready = true;
			if (stateListener != null)
				stateListener.error(pdo.errorCode, pdo.errStr);
			return true;
		}
		int i;
		if (pageDataList.size() >= pageCapacity) {
			PageDataObject removePdo = (PageDataObject) pageDataList.get(pageDataList.size() - 1);
			paramBuilder.removeLstPage(removePdo);
			pageDataList.remove(pageDataList.size() - 1);
			for (i = 0; i < removePdo.data.length; i++) {
				memItems.remove(memItems.size() - 1);
			}
		}
		pageDataList.add(0, pdo);
		/**按原顺序将新一页的数据插入到列表头部*/
		for (i = 0; i < pdo.data.length; i++) {
			memItems.add(0, pdo.data[pdo.data.length - i - 1]);  //添加到头部
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// These items come back into memItems, so that many fewer need the UI's index correction.
		this.preCacheItemNum -= pdo.data.length;
		if (this.preCacheItemNum < 0)
			this.preCacheItemNum = 0;

		/**回调更新后移这么多数据的位置，因为有新数据在头部*/
		if (stateListener != null) {
			// Shifts the selection down by the new page's length so the visible rows stay in
			// place.
			stateListener.needUpdateSelection(pdo.data.length, 1, pdo.data.length);
		}
		ready = true;
		if (this.stateListener != null)
			this.stateListener.dataReceived();
		if (this.paramBuilder.isRechBegin()) {
			TaoLog.Logd("ListDataLogic","reach beginning");
			this.reachBegin = true;
		} else {
			this.reachBegin = false;
		}
		// Clears reachEnd when the builder is no longer finished, for example after the last page
		// was trimmed.
		if (!this.paramBuilder.isFinish())
			this.reachEnd = false;
		return true;
	}
}
