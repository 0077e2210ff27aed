package android.taobao.datalogic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that can paint a solid selection rectangle under its children while a press is
 * flagged.
 */
public class ExpandableFrameLayout extends FrameLayout{
	private Paint selectorPaint;
	private Rect selectedRect;
	private boolean actionDown = false;
	
	public ExpandableFrameLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public ExpandableFrameLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public ExpandableFrameLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		updateSellectRect(canvas);
		
		// The rectangle is drawn before the children, so they appear over it.
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Does not invalidate, so a change shows on the next redraw.
	 */
	public void setActionDown(boolean actionDown){
		this.actionDown = actionDown;
	}
	
	public void setSelector(int selectorColor){
		selectorPaint = new Paint();
		selectorPaint.setColor(selectorColor);
	}
	
	public void setSellectedRect(Rect rect){
		this.selectedRect = rect;
		invalidate();
	}
	
	/**
	 * Needs setSelector and setSellectedRect to have been called before actionDown is true, since
	 * both the Paint and the Rect are used here.
	 */
	public void updateSellectRect(Canvas canvas){
		if(actionDown){
			canvas.drawRect(selectedRect, selectorPaint);
		}
	}
	
}
