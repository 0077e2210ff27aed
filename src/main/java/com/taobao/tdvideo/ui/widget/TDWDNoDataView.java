/*
 * An empty-state view that inflates a layout and passes taps on its text to a listener supplied by
 * the caller. Only the two-argument constructor, used when inflating from XML, loads the layout.
 * The other two constructors leave the view empty, so no click handler is set.
 */
package com.taobao.tdvideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.ui.R;

public class TDWDNoDataView extends RelativeLayout{
    private OnClickAnwserListener cilckAnwserListener;

    public TDWDNoDataView(Context context) {
        super(context);
    }

    public TDWDNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TDWDNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadView() {
        // Inflating with this as root attaches the layout to this view and returns this view.
        View view = inflate(getContext(), R.layout.myview_no_data, this);
        if (view != null) {
            TextView huida = (TextView) view
                    .findViewById(R.id.mynodata_text);
            huida.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before the text is tapped, because it is called
                    // without a null check.
                    cilckAnwserListener.OnClickAnwser();
                }
            });
        }
    }

    private void init() {
        loadView();
    }

    public void setOnClickAnwserListener(OnClickAnwserListener cilckAnwserListener) {
        this.cilckAnwserListener = cilckAnwserListener;
    }

    public interface OnClickAnwserListener {
        void OnClickAnwser();
    }

}
