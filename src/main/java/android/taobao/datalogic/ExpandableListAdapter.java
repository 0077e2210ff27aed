/*
 * Lays out a list whose rows each hold several item views side by side, with the registered
 * RichListRowManager supplying the row count, item width, spacing, padding and height. getCount
 * asks the manager to turn the base adapter's item count into a row count. getView builds each row
 * once as a FrameLayout of item views, then fills the row's slots from consecutive data positions,
 * starting at the row's raw position. registerRowManager must be called before the list is shown,
 * and until the manager is set and inited getCount reports zero rows.
 */
package android.taobao.datalogic;

import android.content.Context;
import android.taobao.common.dataobject.ItemDataObject;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.util.List;

public abstract class ExpandableListAdapter extends ListBaseAdapter{
	
	private RichListRowManager rowManager;
	private Context context;
	
	private void setContext(Context context) {
		this.context = context;
	}

	public ExpandableListAdapter(Context context, int resource)
	{
		super(context, resource);
		setContext(context);
	}

	public ExpandableListAdapter(Context context, int resource,
			List data)
	{
		super(context, resource, data);
		setContext(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public int getCount()
	{
		int ret = 0;
		// With no manager, or one that is not yet inited, the adapter reports zero rows.
		if(rowManager != null && rowManager.isInited()){
			
			ret = rowManager.getListRowCount(super.getCount());
		}
		
		
		return ret;
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		// A row is built only when there is no view to recycle. A recycled view already holds
		// getListItemCountOfRow children, each tagged with its ViewHolder, and the binding loop
		// below depends on that.
		if(convertView == null){
			
			convertView = new FrameLayout(context);
			((FrameLayout)convertView).setPadding(rowManager.getRealRowPadding(), 0, rowManager.getRealRowPadding(), 0);
			for(int i=0;i<rowManager.getListItemCountOfRow();i++){

				View itemView = mInflater.inflate(mResource, null, false);
				
				int layOutHeight = rowManager.getItemHeight() == 0?itemView.getMeasuredHeight():rowManager.getItemHeight();
				
				FrameLayout.LayoutParams fLps = new FrameLayout.LayoutParams(rowManager.getRealItemWidth(), layOutHeight);
				fLps.gravity = Gravity.LEFT;
				// Items are placed by left margin: slot i starts after i items and i gaps. For
				// example, width 100 and spacing 10 put slot 2 at 220.
				fLps.leftMargin = rowManager.getRealItemWidth() * i + rowManager.getColumnSpacing() * i;
				itemView.setLayoutParams(fLps);
				
				ViewHolder holder = view2Holder(itemView);
				itemView.setTag(holder);
				
				// A zero item height from the manager means the height comes from the inflated
				// layout. measure(0, 0) measures with unspecified size, and the result replaces
				// the height in the params.
				if(rowManager.getItemHeight() == 0){

					itemView.measure(0, 0);
					fLps.height = itemView.getMeasuredHeight();
				}
				
				((FrameLayout)convertView).addView(itemView);
				
				holders.add(holder);
			}
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, rowManager.getItemHeight() > 0?rowManager.getItemHeight():AbsListView.LayoutParams.WRAP_CONTENT);
			((FrameLayout)convertView).setLayoutParams(params);
		}
		
		// Slot i shows data position rawPos + i. Slots past the end of mData, as in a partly
		// filled last row, are hidden with GONE.
		int rawPos = rowManager.getRawPosition(position);
		for(int i=0;i<rowManager.getListItemCountOfRow();i++){
			
			View vw = ((ViewGroup)convertView).getChildAt(i);
			
			if(rawPos < mData.size()){
				
				ViewHolder holder = (ViewHolder)vw.getTag();
				ItemDataObject dObj = (ItemDataObject) mData.get(rawPos);
				
				// bindView runs only when the slot gets a different object or the bound object
				// reports a change, so showing an unchanged row again skips rebinding.
				if(holder.bindedDo != dObj || dObj.isChanged()){
					
					holder.bindedDo = dObj;
					vw.setVisibility(View.VISIBLE);
					bindView(holder, dObj);
					
				}else{
					
					vw.setVisibility(View.VISIBLE);
				}
			}else{
				
				vw.setVisibility(View.GONE);
			}
			
			rawPos++;
		}
		
		return convertView;
	}
	
	/**
	 * The manager must be set before the list asks for views, since getView uses it without a null
	 * check.
	 */
	public void registerRowManager(RichListRowManager manager){
		this.rowManager = manager;
	}
}
