/*
 * An EditText that shows a clear icon at its right edge while it has text and empties itself when
 * that icon is tapped. A TextWatcher toggles the icon after every text change, and onTouchEvent
 * hit-tests releases against the icon's area before normal handling.
 */
package com.taobao.tdvideo.ui.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.tdvideo.ui.R;

public class CustomEditText extends AppCompatEditText {
    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * the drawable exists when its bounds are set there.
     */
    Drawable clearDrawable = this.getResources().getDrawable(R.drawable.icon_edit_clear);

    /**
     * Called after a tap on the clear icon has emptied the text.
     */
    public interface DeleteCompleteListener{
        void complete();
    }

    private DeleteCompleteListener deleteCompleteListener;

    public void setDeleteCompleteListener(DeleteCompleteListener deleteCompleteListener) {
        this.deleteCompleteListener = deleteCompleteListener;
    }

    /**
     * Only the attribute-set constructor is provided. Bounds are set explicitly because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the drawable's
     * current bounds.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs for programmatic edits, so setText("") in onTouchEvent removes
                // the icon again.
                displayDelete(s.length() > 0);
            }
        });
    }

    private void displayDelete(boolean needDisplay) {
        if(needDisplay){
            setDrawableRight(clearDrawable);
        }else{
            setDrawableRight(null);
        }
    }

    private void setDrawableRight(Drawable drawableRight) {
        setCompoundDrawables(null, null, drawableRight, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable. Example: with width 600, total
        // right padding 80 and right padding 20, a release counts only when x lies strictly
        // between 520 and 580.
        if(event.getAction() == MotionEvent.ACTION_UP &&
                getCompoundDrawables()[2] != null &&
                event.getX() > getWidth() - getTotalPaddingRight() && // getTotalPaddingRight() editText给图片预留的绘制位置
                event.getX() < getWidth() - getPaddingRight()){
            setText("");
            if(deleteCompleteListener != null){
                deleteCompleteListener.complete();
            }
        }
        // The event is still passed on after a clear, so normal EditText touch handling such as
        // focus and cursor placement continues.
        return super.onTouchEvent(event);
    }
}
