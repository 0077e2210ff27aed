/*
 * The constructor inflates the row layout into this LinearLayout, keeps its icon, title and
 * message views, applies the XML attributes and starts with the badge hidden. Afterwards setTitle
 * and setMessage change the texts, and an empty message hides the badge again.
 */
package com.taobao.tdvideo.ui.settingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;

/**
 * One row of the "mine" screen: icon, title, an optional message badge (e.g. an unread count)
 * and an arrow. Icon and title come from the settingIcon and settingTitle attributes.
 */
public class SettingItemView extends LinearLayout {

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mMessageView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this row; the
        // three ids must exist in that layout or the fields stay null.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        mIconView = (ImageView) findViewById(R.id.setting_item_icon);
        mTitleView = (TextView) findViewById(R.id.setting_item_title);
        mMessageView = (TextView) findViewById(R.id.setting_item_message);

        // Rows created in code without attributes keep the icon and title the layout itself
        // defines.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            Drawable icon = a.getDrawable(R.styleable.SettingItemView_settingIcon);
            String title = a.getString(R.styleable.SettingItemView_settingTitle);
            // Icon and title are already held in locals, so the array is released before they are
            // applied.
            a.recycle();
            if (icon != null) {
                mIconView.setImageDrawable(icon);
                mIconView.setVisibility(View.VISIBLE);
            } else {
                // Without a settingIcon the icon is removed from the layout, so the title takes
                // its space.
                mIconView.setVisibility(View.GONE);
            }
            // With no settingTitle, getString gives null and the title shows empty.
            mTitleView.setText(title);
        }
        setMessageGone();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * Shows the badge with this text; empty text hides it.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            setMessageGone();
            return;
        }
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
    }

    public void setMessageGone() {
        mMessageView.setVisibility(View.GONE);
    }
}
