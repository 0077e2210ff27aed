/*
 * Turns a keyboard submit in the search box into one call to SearchActivity.search.
 */
package com.taobao.tdvideo.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key in the search box starts the search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for soft-keyboard actions, hence its check; only the enter key's down
		// press matches, so its up press cannot search again.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.search();
			return true;
		}
		// False leaves other actions to the text view's default handling.
		return false;
	}
}
