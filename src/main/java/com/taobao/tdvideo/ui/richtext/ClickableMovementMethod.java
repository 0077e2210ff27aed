/*
 * Turns a touch position into a text offset through the TextView's Layout; if a ClickableImageSpan
 * covers that offset, the down and up events are consumed there and the cursor is put right after
 * the span, otherwise ArrowKeyMovementMethod handles the event. getInstance hands out one shared
 * instance.
 */
package com.taobao.tdvideo.ui.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for the rich text editor: it keeps the cursor and arrow-key behaviour of an
 * editable field, and a tap that lifts on a ClickableImageSpan calls that span's onClick.
 */
public class ClickableMovementMethod extends ArrowKeyMovementMethod {

    private static ClickableMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to text layout coordinates: a touch at y 50 with 16 px
            // total top padding and a scroll of 200 becomes 50 - 16 + 200 = 234.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableImageSpan[] spans = buffer.getSpans(off, off, ClickableImageSpan.class);
                if (spans.length > 0) {
                    ClickableImageSpan span = spans[0];
                    int start = buffer.getSpanStart(span);
                    int end = buffer.getSpanEnd(span);
                    // The down event is consumed as well, so the default handling never starts a
                    // selection or moves the cursor into the image; only the up event fires
                    // onClick.
                    if (action == MotionEvent.ACTION_UP) {
                        // Spans built from a bitmap, as ClickableImageSpan is, carry no source
                        // string, so the text the span covers is passed instead.
                        span.onClick(span, span.getSource() != null ? span.getSource()
                                : buffer.subSequence(start, end).toString());
                    }
                    Selection.setSelection(buffer, end);
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
