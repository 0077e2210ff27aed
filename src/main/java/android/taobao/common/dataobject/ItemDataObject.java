/*
 * Mutable holder pairing untyped payloads with selection and change flags. Setters only assign, so
 * setSelected does not touch changed; callers set each flag themselves.
 */
package android.taobao.common.dataobject;

/**
 * 带选中状态的Item的数据对象
 */
public class ItemDataObject {
	/**
	 * Main payload; the other two Object fields carry extra model data and UI data beside it.
	 */
	private  Object data;
	private  Object extraData;
	private Object extraUIData;
	private boolean changed;
	private boolean selected;
	
	public Object getData(){
		return data;
	}

	public Object getExtraData(){
		return extraData;
	}

	public Object getExtraUIData(){
		return extraUIData;
	}
	
	public boolean isChanged(){
		return changed;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	public void setChanged(boolean changed){
		this.changed = changed;
	}
	
	public void setData(Object data){
		this.data = data;
	}
	
	public void setExtraData(Object extraData){
		this.extraData = extraData;
	}
	
	public void setExtraUIData(Object extraUIData){
		this.extraUIData = extraUIData;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
}
