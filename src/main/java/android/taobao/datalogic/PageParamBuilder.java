/*
 * Tracks which page numbers are held in the list window (first and last) and the total page count.
 * It writes the page number and size into the shared Parameter for next, previous, first, last or
 * origin requests. The put and remove methods move an edge of the window by one page, then
 * updatePageState recomputes isFinished and isBeginning. Pages are numbered from 1 unless
 * pageStartFromZero is set, in which case clearState puts lastPageNo at -1 so the next page asked
 * for is 0.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

/**分页参数申请器，目前提供相应信息查询接口和遍历数据的逻辑调用
 * 默认第一页页号是1，可通过setPageStartFromZero设置为从0开始
 */
public class PageParamBuilder extends ParameterBuilder{
	protected int totalPage = 0;   //共计分页数
	private int lastPageNo = 0;      //最后页号
	private int firstPageNo = 0;
	private boolean pageStartFromZero = false;                                     //第一页页码是不是从0开始
	
	/**根据total信息更新页面信息（页大小已变更时一定需要）
	 * 
	 * @param total
	 */
	private void updatePageState(int total){
		// Ceiling division, for example total 45 with page size 20 gives 3 pages; with page size 0
		// totalPage keeps its old value.
		TaoLog.Logd("PageParamBuilder", "totalNum:"+total+" fstPageNo:"+firstPageNo+" lstPageNo:"+lastPageNo);
		if(this.pageSize!=0){  //计算出页面数
			if(total%this.pageSize==0)
			this.totalPage = total/this.pageSize;
			else
				this.totalPage = total/this.pageSize + 1;
		}
		// Example with 3 pages: finished at lastPageNo 3 with 1-based numbering, or at lastPageNo
		// 2 (2+1) with 0-based numbering.
		if(this.totalPage==0||this.totalPage<=lastPageNo+(this.pageStartFromZero?1:0)){
			this.isFinished = true;
		}else{
			this.isFinished = false;
		}
		if(this.firstPageNo<=1)
			this.isBeginning = true;
		else
			this.isBeginning = false;
		this.totalNum = total;
	}
	
	/**清除已申请的分页状态
	 * 
	 */
	@Override
	public void clearState() {
		this.totalPage = 0;
		if(this.pageStartFromZero)
			this.lastPageNo = -1;
		else
			this.lastPageNo = 0;
		this.firstPageNo = 0;
		this.isFinished = false;
		this.isBeginning = true;
	}
	
	/**获取第一页的参数，无数据时返回null
	 * 
	 */
	@Override
	public Parameter getFstPageParam() {
		// Every getter fills and returns the same param object, so an earlier returned Parameter
		// is overwritten by the next call.
		if(this.firstPageNo<=0)
			return null;
		else{
			if(param!=null){
				param.putParam(mPageKey, Integer.toString(this.firstPageNo));
				param.putParam(mPageSizeKey, Integer.toString(pageSize));
			}
			return param;
		}				
	}
	
	/**获取最后一页的参数，无数据时返回null
	 * 
	 */
	@Override
	public Parameter getLstPageParam() {
		if(this.lastPageNo<(this.pageStartFromZero?0:1))  //无数据时
			return null;
		else{
			if(param!=null){
				param.putParam(mPageKey, Integer.toString(this.lastPageNo));
				param.putParam(mPageSizeKey, Integer.toString(pageSize));
			}
			return param;
		}		
	}
	
	/**获取下一页的参数
	 * 
	 */
	@Override
	public Parameter getNxtPageParam() {
		// After clearState this requests page 1, or page 0 when counting from zero.
		if(this.isFinished)   //检查是否追到最大页面了
			return null;
		else{
			if(param!=null){
				param.putParam(mPageKey, Integer.toString(this.lastPageNo+1));
				param.putParam(mPageSizeKey, Integer.toString(pageSize));
			}
			return param;
		}		
	}
	
	@Override
	protected Parameter getOriginPageParam() {
		if(this.param!=null){
			this.param.putParam(mPageKey, Integer.toString(this.pageStartFromZero?0:1));
			this.param.putParam(mPageSizeKey, Integer.toString(this.pageSize));
		}
		return this.param;
	}
	
	/**获取上一页的参数
	 * 
	 */
	@Override
	public Parameter getPrePageParam() {
		if(this.firstPageNo<=1)
			return null;
		else{
			if(param!=null){
				param.putParam(mPageKey, Integer.toString(this.firstPageNo-1));
				param.putParam(mPageSizeKey, Integer.toString(pageSize));
			}
			return param;
		}		
	}
	
	/**
	 * 在头部添加一页时更新分页状态
	 * @param pdo
	 */
	@Override
	public boolean putFstPage(PageDataObject pdo){
		// Moves the first page back by one but recomputes with the stored totalNum, not the new
		// page's total.
		if((pdo.totalnum==0 && this.lastPageNo>1)||this.firstPageNo<=1)
			return false;
		else{
			firstPageNo-=1;
			TaoLog.Logd("PageParamBuilder", "fstPageNo:"+firstPageNo);
			this.updatePageState(this.totalNum);
			return true;
		}
	}
	
	/**
	 * 添加尾部的参数
	 * @param pdo
	 * @return
	 */
	@Override
	public boolean putLstPage(PageDataObject pdo){
		// Example: first response with totalnum 45 and size 20 sets lastPageNo 1, firstPageNo 1,
		// totalPage 3, not finished; the server's total replaces the stored one each time.
		if((pdo.totalnum==0 && this.lastPageNo>1)||this.isFinished)
			return false;
		else{
			lastPageNo+=1;
			if(this.firstPageNo==0)  //为了与totalpage等统一归零
				this.firstPageNo = 1;
			this.updatePageState(pdo.totalnum);
			return true;
		}
	}
	
	/**对于队头有用
	 * 
	 * @param pdo
	 * @return
	 */
	@Override
	public boolean removeFstPage(PageDataObject pdo){  //将队头页数往后推移
		// Refuses when the window holds a single page, since lastPageNo would be below firstPageNo
		// + 1.
		if((pdo.totalnum==0 && this.lastPageNo>1)||this.lastPageNo<(this.firstPageNo+1))
			return false;
		firstPageNo+=1;
		this.updatePageState(this.totalNum);
		return true;
	}
	
	/**
	 * 对于尾部有用
	 * @param pdo
	 * @return
	 */
	@Override
	public boolean removeLstPage(PageDataObject pdo){  //删掉尾部某数据页，当前均认为从页号最大点开始往内移除数据
		if((pdo.totalnum==0 && this.lastPageNo>1)||this.lastPageNo<(this.firstPageNo+1))
			return false;
		lastPageNo-=1;
		TaoLog.Logd("PageParamBuilder", "lstPageNo:"+lastPageNo);
		this.updatePageState(this.totalNum);
		return true;
	}
	/**
	 * 设置第一页的页码是否从0开始
	 * @param pageStartFromZero
	 */
	public void setPageStartFromZero(boolean pageStartFromZero) {
		this.pageStartFromZero = pageStartFromZero;
	}
}
