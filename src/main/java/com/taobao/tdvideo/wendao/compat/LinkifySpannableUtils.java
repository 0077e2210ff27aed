package com.taobao.tdvideo.wendao.compat;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.taobao.tdvideo.bridge.RouterManager;

/**
 * Turns the web addresses in a question or answer text into links that open in the app's hybrid
 * page.
 */
public class LinkifySpannableUtils {

    private static final LinkifySpannableUtils INSTANCE = new LinkifySpannableUtils();

    private LinkifySpannableUtils() {
    }

    public static LinkifySpannableUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Call after setText: the links are found in the text the view shows now. A text without web
     * addresses is left as it is.
     */
    public void linkify(final Context context, TextView textView) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        SpannableString text = new SpannableString(textView.getText());
        if (!Linkify.addLinks(text, Linkify.WEB_URLS)) {
            return;
        }
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RouterManager.openHybridPage(context != null ? context : widget.getContext(), url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
