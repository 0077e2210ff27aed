/*
 * Inflates a chat input panel into a given container and opens the soft keyboard on its text field
 * after a short delay. When the send action fires with non-blank text, it hands the trimmed text
 * to the listener. Tapping the panel root, pressing back in the field, or sending all go through
 * detachView, which hides the keyboard and removes the panel from its parent. attachView must run
 * before detachView, because detachView dereferences mContentView.
 */
package com.taobao.tdvideo.video.contorller;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taobao.tdvideo.core.external.utils.InputMethodUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.view.EditTextCompat;

/**
 * LiveChat Float Controller
 *
 */
public class LiveChatFloatController {

    /**
     * Assigned only by attachView; detachView reads it, so calling detachView first throws a
     * NullPointerException.
     */
    private View mContentView;

    /**
     * attach the view
     *
     * @param parentContainer the parent container
     */
    public void attachView(ViewGroup parentContainer,
                           @NonNull final ILiveChatFloatControllerListener listener) {
        // Inflating with attachToRoot false and then calling addView gives the panel the parent's
        // layout params while adding it exactly once.
        mContentView = LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.tdlive_chat_float, parentContainer, false);
        parentContainer.addView(mContentView);

        final EditTextCompat mMsgView = (EditTextCompat) mContentView.findViewById(R.id.content);

        // Clicks that reach the root view, outside any child that consumes them, dismiss the
        // panel.
        mContentView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                detachView();
            }
        });

        mMsgView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The action switches to send as soon as text appears and is never switched back
                // when the text is cleared, so the send handler still has to check for blank input
                // itself.
                if (s.length() > 0) {
                    mMsgView.setImeOptions(EditorInfo.IME_ACTION_SEND);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mMsgView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Whitespace-only input shows a toast and falls through to return false,
                    // leaving the event unconsumed and the panel open.
                    if (TextUtils.isEmpty(mMsgView.getText().toString().trim())) {
                        ToastUtils.showToast(mContentView.getContext(), "输入点什么吧...");
                    } else {
                        // The panel is removed before the listener runs; the text is still read
                        // from the detached field, which keeps its contents.
                        detachView();
                        listener.submitMsg(mMsgView.getText().toString().trim());
                        return true;
                    }
                }

                return false;
            }
        });

        // Back pressed while the field has focus closes the panel the same way as a background
        // tap.
        mMsgView.setPressedListenter(new EditTextCompat.BackPressedListener() {
            @Override
            public void onBackPressed() {
                detachView();
            }
        });

        // The 200 ms delay lets the freshly added view attach before focus and the keyboard are
        // requested. The cast requires the field's context to be an Activity.
        mMsgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMsgView.requestFocus();
                InputMethodUtils.showInputMethod((Activity) mMsgView.getContext());
            }
        }, 200);
    }

    /**
     * detach the view
     */
    public void detachView() {
        // This also casts to Activity, so the keyboard is hidden even when the panel has already
        // been removed.
        InputMethodUtils.hideInputMethod((Activity) mContentView.getContext());
        ViewGroup mParent = (ViewGroup) mContentView.getParent();
        // With no parent the panel is already detached, so a repeated call only hides the keyboard
        // again.
        if (mParent != null) {
            mParent.removeView(mContentView);
        }
    }

    /**
     * Chat float controller listener
     */
    public interface ILiveChatFloatControllerListener {

        /**
         * submit the msg
         *
         * @param content the msg content
         */
        public void submitMsg(String content);
    }

}
