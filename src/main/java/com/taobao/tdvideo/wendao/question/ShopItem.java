/*
 * Binds a ShopBean to one shop row of a multi-type list: it builds the logo URL, sets the title,
 * shows either a seller level or a fixed logo, fills the category text and makes the whole row
 * open the shop page. The logo host is chosen once per ShopItem instance from EnvConfig in the
 * constructor.
 */
package com.taobao.tdvideo.wendao.question;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.webview.hybrid.HybridCompat;
import com.taobao.tdvideo.bridge.RouterManager;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.ui.ShopLevelView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;

public class ShopItem extends MultiItemView<ReplyInfo.ShopBean> {
    /**
     * Read only in the constructor, so an environment change after creation is not seen by this
     * instance.
     */
    boolean useDailyHost=false;
    public ShopItem(){
        useDailyHost= EnvConfig.isDailyEnv();
    }
    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.view_question_detail_shop_item;
    }

    @Override
    public void bindData(@NonNull final ViewHolder holder, @NonNull final ReplyInfo.ShopBean shop, int position) {
        ImageView shopImage = holder.getView(R.id.shop_image);
        StringBuilder url_shop_logo = new StringBuilder("http://");
        String urlPostfix;
        if (TextUtils.isEmpty(shop.getPictureUrl())) {
            if (shop.taobaoShopType()) {
                urlPostfix = "img02.taobaocdn.com/tps/i2/T1jGS6Xl8aXXXXXXXX-70-70.gif";
            } else {
                urlPostfix = "img01.taobaocdn.com/tps/i1/T1_GC6XmXaXXXXXXXX-70-70.gif";
            }
        } else {
            urlPostfix= useDailyHost?"img.daily.taobaocdn.net/shop-logo/":"gdp.alicdn.com/shop-logo/" ;
            urlPostfix+=shop.getPictureUrl();
        }
        url_shop_logo.append(urlPostfix);
        AnyImageLoadHelper.loadImageWithPlaceholder(shopImage, url_shop_logo.toString(), R.drawable.shop_default_placeholder);
        TextView mShopTitle = holder.getView(R.id.shop_title);
        mShopTitle.setText(shop.getTitle());
        ShopLevelView mShopLevel = holder.getView(R.id.shop_level);
        // taobaoShopType decides both the default logo above and this badge: true shows a level
        // from getSellerSum, false shows a fixed logo drawable.
        if (shop.taobaoShopType()) {
            mShopLevel.setLevel(shop.getSellerSum());
        } else {
            mShopLevel.setLogo(R.drawable.icon_tmail_logo);
        }
        TextView mShopCategory = holder.getView(R.id.shop_category);
        // A null or empty category name shows a fixed placeholder text instead.
        mShopCategory.setText(TextUtils.isEmpty(shop.getCatName()) ? "暂无类目" : GlobalUtils.toText((Object) shop.getCatName()));
        holder.getConvertView().setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                // This first tries the app-scheme shop URI through RouterManager and, only when it
                // returns false, opens the http page with the same shopId through HybridCompat.
                // Each bind replaces the row's listener, so a recycled row opens the shop bound
                // last.
                boolean canOpen = RouterManager.startIntentUri(holder.getConvertView().getContext(), "taobao://shop.m.taobao.com/shop/shop_index.htm?shopId=" + shop.getShopID());
                if (!canOpen) {
                    HybridCompat.open(holder.getConvertView().getContext(), "http://shop.m.taobao.com/shop/shop_index.htm?shopId=" + shop.getShopID());
                }
            }
        });
    }
}
