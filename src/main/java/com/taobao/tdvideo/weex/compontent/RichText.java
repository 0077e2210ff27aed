/*
 * Provides a Weex component whose host view is a black TextView with text size 30. Its "tel"
 * property shows the given number as text. The whole string carries a tel: URL span.
 */
package com.taobao.tdvideo.weex.compontent;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * weex自定义组件实例
 **/

public class RichText extends WXComponent<TextView> {

    public RichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }
    public RichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        TextView textView = new TextView(context);
        // With a single argument, setTextSize uses scaled-pixel units, so 30 here means 30sp.
        textView.setTextSize(30);
        textView.setTextColor(Color.BLACK);
        // 自定义views
        return textView;
    }

    @WXComponentProp(name = "tel")
    public void setTel(String tel) {
        // 自定义属性，实现架包使用
        // tel可以拨打电话
        SpannableString ss = new SpannableString(tel);
        // For tel "12345" the span targets "tel:12345" and covers indexes 0 to 5, the full text.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        URLSpan url = new URLSpan("tel:" + tel);
        ss.setSpan(url, 0, tel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getHostView().setText(ss);
    }
}
