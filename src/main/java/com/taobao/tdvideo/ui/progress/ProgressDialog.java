package com.taobao.tdvideo.ui.progress;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The default "正在提交..." progress dialog: the core ProgressDialog configured with its default
 * text on creation, so show() and dismiss() can be called right away.
 */
public class ProgressDialog extends com.taobao.tdvideo.core.views.ProgressDialog {

    public ProgressDialog(@NonNull Context context) {
        super(context);
        configure(null);
    }
}
