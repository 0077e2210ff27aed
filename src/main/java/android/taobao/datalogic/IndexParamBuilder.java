/*
 * Builds paging requests by item offset instead of page number, tracking a loaded window from
 * fstIndex (offset of the first loaded item) to lstIndex (offset just past the last). Each getter
 * writes the start offset and size into the inherited param object and returns it, or null when
 * there is nothing in that direction. The put and remove methods shift an edge by the length of
 * the page's data. pageSizes remembers how many items each page held, keyed by the offset where it
 * ends, so a page can be re-requested or stepped back to with its real size. refreshState
 * recomputes isFinished and isBeginning after each change.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;
import android.util.SparseIntArray;

public class IndexParamBuilder extends ParameterBuilder{

	private int lstIndex ;
	private int fstIndex ;
	
	/**
	 * Keyed by the offset where a page ends; for example, pages of 20 and 15 items give {20: 20,
	 * 35: 15} with lstIndex 35.
	 */
	private SparseIntArray pageSizes;
	
	public IndexParamBuilder(){
		super();
		this.lstIndex = 0;
		this.fstIndex = 0;
		pageSizes = new SparseIntArray();
	}
	
	private void refreshState(final int total){
		
		TaoLog.Logd("IndexParamBuilder", "totalNum:" + total + " fstIndex:" + fstIndex + " lstIndex:" + lstIndex);
		
		totalNum = total;
		// Finished once the total is zero or the loaded end has reached it.
		if(totalNum != 0  && totalNum > lstIndex){
			isFinished = false;
		}else{
			isFinished = true;
		}
		
		if(fstIndex < 1){
			isBeginning = true;
		}else{
			isBeginning = false;
		}
		
		totalNum = total;
	}
	
	@Override
	public void clearState() {
		pageSizes.clear();
		totalNum = 0 ;
		lstIndex = 0;
		fstIndex = 0;
		isFinished = false;
		isBeginning =true;
	}

	@Override
	public Parameter getFstPageParam() {
		Parameter ret;
		if(fstIndex <= 0){
			ret = null; 
		}else{
			param.putParam(mNextIndexKey, Integer.toString(fstIndex));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
			ret = param;
		}
		return ret;
	}

	@Override
	public Parameter getLstPageParam() {
		Parameter ret;
		if(lstIndex <=0){
			ret = null; 
		}else {
			// Re-requests the last loaded page from its start: with lstIndex 35 and a 15-item last
			// page, the offset is 20.
			final int pSize = pageSizes.get(lstIndex);
			param.putParam(mNextIndexKey, Integer.toString(lstIndex - pSize));
			
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
			ret = param;
		}
		return ret;
	}

	@Override
	public Parameter getNxtPageParam() {
		Parameter ret;
		if(isFinished){
			ret = null; 
		}else{
			param.putParam(mNextIndexKey, Integer.toString(lstIndex));
			
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
			ret = param;
		}
		return ret;
	}

	@Override
	protected Parameter getOriginPageParam() {
		param.putParam(mNextIndexKey, Integer.toString(0));
		
		param.putParam(mPageSizeKey, Integer.toString(pageSize));
		return param;
	}

	@Override
	public Parameter getPrePageParam() {
		Parameter ret;
		if(fstIndex <= 0){
			ret = null; 
		}else{
			int reqIndex = fstIndex - pageSize;
			int reqSize = pageSize;
			// Falls back to pageSize when no page is recorded as ending at fstIndex, and otherwise
			// uses that page's real size. For example, fstIndex 20 with a recorded 20-item page
			// requests offset 0, size 20.
			if(pageSizes.get(fstIndex, -1 ) != -1){
				reqSize = pageSizes.get(fstIndex);
				reqIndex = fstIndex - reqSize;
			}
			param.putParam(mNextIndexKey, Integer.toString(reqIndex));
			
			param.putParam(mPageSizeKey, Integer.toString(reqSize));
			ret = param;
		}
		return ret;
	}

	@Override
	public boolean putFstPage(PageDataObject newObj) {
		
		boolean ret = true;
		
		// A response reporting a zero total after data has loaded is refused, as in the other put
		// and remove methods.
		if(newObj.totalnum == 0 && lstIndex > 0){
			ret = false;
		}else if(fstIndex < 1){
			ret = false;
		}else{
			fstIndex -= newObj.data.length;
			TaoLog.Logd("PageParamBuilder", "fstPageNo:" + fstIndex);
			// Passes the stored totalNum, so the response's own total is not used when extending
			// backward.
			refreshState(totalNum);
		}
		
		return ret;
	}

	@Override
	public boolean putLstPage(PageDataObject newObj) {
		
		boolean ret = false;
		if(newObj != null){
			if(newObj.totalnum == 0 && lstIndex > 0){
				ret = false;
			}else if(isFinished){
				ret = false;
			}else{
				// A response without a data array is logged and refused, leaving the window
				// unchanged.
				if(newObj.data == null){
					TaoLog.Logw("IndexParamBuilder", "bad total num");
				}else{
					lstIndex += newObj.data.length;
					// Records the size under the new end offset for getLstPageParam and
					// getPrePageParam.
					pageSizes.put(lstIndex, newObj.data.length);
					refreshState(newObj.totalnum);
					ret = true;
				}
			}
		}
		return ret;
	}

	@Override
	public boolean removeFstPage(PageDataObject newObj) {
		boolean ret;
		if(newObj.totalnum == 0 && lstIndex > 0){
			ret = false;
		}else if(lstIndex < fstIndex +1){
			ret = false;
		}else{
			fstIndex = fstIndex +  newObj.data.length;
			refreshState(totalNum);
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean removeLstPage(PageDataObject newObj) {
		boolean ret;
		if(newObj.totalnum == 0 && lstIndex > 0){
			ret = false;
		}else if(lstIndex < fstIndex +1){
			ret = false;
		}else{
			 // Moves the end back by the given page's length, so offsets stay aligned only if the
			 // object passed is the page being dropped.
			 lstIndex -=  newObj.data.length;
			 TaoLog.Logd("PageParamBuilder", "lstPageIndex:" + lstIndex);
			 refreshState(totalNum);
			 ret = true;
		}
		return ret;
	}
}
