/*
 * An EditText that catches the back key before the input method handles it, and reports each
 * completed press to a BackPressedListener instead of passing it on.
 */
package com.taobao.tdvideo.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class EditTextCompat extends EditText {
	private BackPressedListener pressedListener;

	public void setPressedListenter(BackPressedListener pressedListenter) {
		this.pressedListener = pressedListenter;
	}

	public EditTextCompat(Context context) {
		super(context);
	}

	public EditTextCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();

            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // Tracking the first down and consuming it is what lets the matching up pass
                    // isTracking below; repeated downs and untracked ups fall through to the
                    // default handling.
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {
                	// A listener must have been set through setPressedListenter before a back
                	// release arrives, because it is called here without a check.
                	pressedListener.onBackPressed();
                    return true;
                }
            }
		}

		return super.dispatchKeyEventPreIme(event);
	}

	public interface BackPressedListener {
		void onBackPressed();
	}
}
