/*
 * A horizontal row of small icons: setLevel maps the index list from GlobalUtils.getShopLevels to
 * drawables, and setLogo adds an arbitrary drawable. Both only append children, so repeated calls
 * add more icons and never clear the earlier ones.
 */
package com.taobao.tdvideo.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;

public class ShopLevelView extends LinearLayout {
    /**
     * The one- and two-argument constructors chain here, passing null attrs and defStyleAttr 0 as
     * needed.
     */
    public ShopLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopLevelView(Context context) {
        this(context, null);
    }

    public ShopLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Lookup table indexed by the values from getShopLevels. Each value must lie in 0..4, or the
     * array access in setLevel throws ArrayIndexOutOfBoundsException.
     */
    int [] drawables = {
        R.drawable.icon_new_shop, R.drawable.icon_s_red_1, R.drawable.icon_s_blue_2,
            R.drawable.icon_s_cap_3, R.drawable.icon_s_crown_4
    };
    /**
     * Adds one icon per entry, in the returned order. For example, a result of {1, 1, 1} adds
     * three icon_s_red_1 images. An empty result adds nothing.
     */
    public void setLevel(long level){
        int [] level_list = GlobalUtils.getShopLevels(level);
        if(level_list.length > 0){
            for(int i = 0; i < level_list.length; i++){
                ImageView imageView = createImageView(drawables[level_list[i]]);
                addView(imageView, createLayoutParams());
            }
        }
    }

    public void setLogo(int drawableResId){
        ImageView imageView = createImageView(drawableResId);
        addView(imageView, createLayoutParams());
    }

    private ImageView createImageView(int drawableResId){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(drawableResId);
        // The 2 dp right padding spaces each icon from the next one in the row.
        imageView.setPadding(0, 0, DisplayUtils.dp2px(2f), 0);
        return imageView;
    }

    private LayoutParams createLayoutParams(){
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
