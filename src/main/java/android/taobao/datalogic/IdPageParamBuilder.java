/*
 * Builds paging requests that walk through a list of ids, each id with its own sequence of pages,
 * and tracks the loaded window from (fstIdIndex, fstPage) to (lstIdIndex, lstPage). Each getter
 * writes the id, page number and page size into the inherited param object and returns that same
 * object, or null when there is nothing in that direction. The put and remove methods move one
 * edge of the window after a page is added or dropped, rolling over into the next or previous id.
 * To do this they rely on idPageCounts, which putLstPage fills with each id's page count as that
 * id is reached. clearState resets the window to before the first id.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import java.util.HashMap;

public class IdPageParamBuilder extends ParameterBuilder {
	private String[] ids;
	private int lstIdIndex,fstIdIndex ;
	protected int id_TotalPage;
	private int lstPage,fstPage;
	private int countedIds;
	private int countedPages;
	
	/**
	 * Maps each id reached so far to its number of pages. Moving back into an earlier id unboxes
	 * the stored value, so that id must already have been loaded through putLstPage.
	 */
	private HashMap idPageCounts;
	
	public IdPageParamBuilder(){
		super();
		
		lstIdIndex = 0;
		fstIdIndex = 0;
		id_TotalPage = 0;
		lstPage = 0;
		fstPage = 0;
		countedIds = 0;
		countedPages = 0;
		idPageCounts = new HashMap();
	}

	/**
	 * Rounds up the pages needed for itemSize items; for example, 25 items with pageSize 10 give
	 * 3. A zero pageSize or zero items still gives one page.
	 */
	private int countPages(final int itemSize){
		int page = 0;
		if(pageSize != 0){
			page = itemSize % pageSize == 0 ? itemSize/ pageSize : itemSize / pageSize + 1;
		}
		page = page == 0 ?1:page;
		return page;
	}
	
	public IdPageParamBuilder(final String[] ids){
		this();
		this.ids = ids;
	}
	
	@Override
	protected void clearState() {
		lstIdIndex = 0;
		fstIdIndex = 0 ;
		id_TotalPage = 0;
		lstPage = 0 ;
		fstPage = 0;
		isFinished = false;
		isBeginning = true;
		countedIds = 0;
		countedPages = 0;
		
		if(idPageCounts != null){
			idPageCounts.clear();
		}
	}

	@Override
	protected Parameter getFstPageParam() {
		Parameter ret;
		// fstPage stays 0 until the first page is put, so no first-page request exists before
		// then.
		if(fstPage <= 0){
			ret = null; 
		}
		else{
			if(param != null){
				param.putParam(mIDKey, ids[fstIdIndex]);
				param.putParam(mPageKey, Integer.toString(fstPage));
				param.putParam(mPageSizeKey, Integer.toString(pageSize));
			}	
			ret = param;
		}
		return ret;
	}

	@Override
	protected Parameter getLstPageParam() {
		Parameter ret;
		if(lstPage <= 0&& lstIdIndex <=0){
			ret = null; 
		}
		else{
			if(param != null){
				param.putParam(mIDKey, ids[lstIdIndex]);
				param.putParam(mPageKey, Integer.toString(lstPage));
				param.putParam(mPageSizeKey,  Integer.toString(pageSize));
			}	
			ret = param;
		}
		return ret;
	}

	@Override
	protected Parameter getNxtPageParam() {
		Parameter ret;
		if(isFinished){
			ret = null; 
		}
		else{
			
			
			
			if(param != null){
				// Once the last cached page of the current id has been reached, the next request
				// is page 1 of the following id.
				if(idPageCounts.get(ids[lstIdIndex]) != null &&lstPage >= ((Integer)idPageCounts.get(ids[lstIdIndex])).intValue()){
					param.putParam(mIDKey, ids[ lstIdIndex+1]);
					param.putParam(mPageKey, Integer.toString(1));
					param.putParam(mPageSizeKey,  Integer.toString(pageSize));
				}else {
					param.putParam(mIDKey, ids[lstIdIndex]);
					param.putParam(mPageKey, Integer.toString(lstPage + 1));
					param.putParam(mPageSizeKey,  Integer.toString(pageSize));
				}
				
			}	
			ret = param;
		}
		return ret;
	}

	@Override
	protected Parameter getOriginPageParam() {
		if(param != null){
			param.putParam(mIDKey, ids[0]);
			param.putParam(mPageKey, Integer.toString(1));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}	
		return param;
	}

	@Override
	protected Parameter getPrePageParam() {
		Parameter ret;
		if(fstIdIndex <= 0 && fstPage <=1){
			ret = null; 
		}
		else{
			if(param != null){
				
				// At page 1 of an id, the previous page is the last page of the id before it, read
				// from idPageCounts.
				if(fstPage <= 1){
					param.putParam(mIDKey, ids[fstIdIndex - 1]);
					param.putParam(mPageKey, ((Integer) idPageCounts.get(ids[fstIdIndex - 1])).toString());
				}else{
					param.putParam(mIDKey, ids[fstIdIndex]);
					param.putParam(mPageKey, Integer.toString(fstPage - 1));
				}
				param.putParam(mPageSizeKey,  Integer.toString(pageSize));
			}	
			ret = param;
		}
		return ret;
	}

	@Override
	protected boolean putFstPage(PageDataObject newObj) {
		if(fstIdIndex <= 0 && fstPage <=1){
			return false; 
		}
		// Mirrors getPrePageParam: stepping back from page 1 enters the previous id at its last
		// cached page.
		if(fstPage <= 1){
			
			
			fstIdIndex--;
			fstPage = ((Integer)idPageCounts.get(ids[fstIdIndex])).intValue();
		}
		else{
			fstPage --;
		}
		if(fstIdIndex ==0 && fstPage<= 1){
			isBeginning = true;
		}else{
			isBeginning = false;
		}
		
		return true;
	}

	@Override
	protected boolean putLstPage(PageDataObject newObj) {
		if( isFinished){
			return false; 
		}
		// Example with ids {a, b}, pageSize 10 and 15 items under a: the first two puts give pages
		// 1 and 2 of a with id_TotalPage 2. The third put finds lstPage 3 above 2 and rolls over
		// to page 1 of b, whose page count comes from the new object's totalnum.
		lstPage ++;
		// The first put also opens the window's first edge at page 1.
		if(fstPage == 0)
			fstPage ++;
		
		// The id's page count is the cached one if known; otherwise it is derived from the
		// response's totalnum.
		if(idPageCounts.get(ids[lstIdIndex]) == null){
			id_TotalPage = countPages(newObj.totalnum);
		}else {
			id_TotalPage = ((Integer)idPageCounts.get(ids[lstIdIndex])).intValue();
		}
		if(id_TotalPage < lstPage){
			lstPage = 1;
			lstIdIndex++;
			id_TotalPage = countPages(newObj.totalnum);
		}
		// totalNum grows only the first time each page of each id is reached. Reloading a page after it
		// was removed does not add its items again.
		if(!(countedIds > lstIdIndex) || (countedIds == lstIdIndex + 1 && countedPages < lstPage)){
			if(newObj.data!=null){
				totalNum += newObj.data.length;
			}else{
				 TaoLog.Logw("IdPageParamBuilder", "bad total num");
			}
			// countedIds holds one past the last counted id index. After id 1 page 3 it is 2 with
			// countedPages 3, so a later reload of id 1 page 2 adds nothing.
			countedIds = lstIdIndex + 1;
			countedPages = lstPage;
		}

		// Finished only on the last page of the last id.
		if( id_TotalPage <= lstPage && lstIdIndex >= ids.length -1){
			isFinished = true; 
		}else{
			isFinished = false;
		}
		
		// Records the page count so the next-page check and later steps back into this id can find
		// it.
		idPageCounts.put(ids[lstIdIndex], id_TotalPage);
		return true;
	}

	@Override
	protected boolean removeFstPage(PageDataObject newObj) {
		// A window of a single page cannot lose its first page.
		if( lstPage < fstPage + 1 && lstIdIndex == fstIdIndex){
			return false; 
		}
		fstPage ++;
		// Passing the last page of the first id moves the edge to page 1 of the next id.
		if(fstPage > ((Integer)idPageCounts.get(ids[fstIdIndex])).intValue()){
			fstPage = 1;
			fstIdIndex++;
		}
		isBeginning = false;
		return true;
	}

	@Override
	protected boolean removeLstPage(PageDataObject newObj) {
		if( lstPage < fstPage + 1 && lstIdIndex == fstIdIndex){
			return false; 
		}
		
		// Stepping back from page 1 moves to the previous id's last cached page.
		if(lstPage <= 1){
			lstIdIndex --;
			lstPage = ((Integer)idPageCounts.get(ids[lstIdIndex])).intValue();
		}else {
			lstPage--;
		}
		
		// isFinished is recomputed against id_TotalPage as the last putLstPage left it.
		if( id_TotalPage <= lstPage && lstIdIndex >= ids.length -1){
			isFinished = true; 
		}else{
			isFinished = false;
		}
		return true;
	}
	
	public void setIds(final String[] newIds){
		ids = newIds;
	}
	
}
