/*
 * Shows a row of three remote images, each from a HomeThreeImgItem. Tapping an image opens that
 * item's action URL as a hybrid page through the resource locator service. The constructor and
 * refresh both run init: the layout is inflated once, and the three image views are looked up and
 * bound again each time.
 */
package com.taobao.tdvideo.main.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.main.home.model.HomeThreeImgItem;

import java.util.ArrayList;
import java.util.List;

public class ThreeImageView extends LinearLayout {

    private Context mContext;
    /**
     * Set by the constructor or by refresh. Images are bound only when it holds exactly three
     * items.
     */
    private List<HomeThreeImgItem> bannerItemList = new ArrayList<HomeThreeImgItem>();
    private LayoutInflater layoutInflater;

    private View parentView;
    /**
     * Three slots, one for each image id in the inflated layout, matched to list items by index.
     */
    private AnyImageView[] imgArray = new AnyImageView[3];

    public ThreeImageView(Context context, List<HomeThreeImgItem> datas) {
        super(context);
        mContext = context;
        this.bannerItemList = datas;
        init();
    }


    public void init() {
        layoutInflater = LayoutInflater.from(mContext);
        // Because the layout is inflated into this view, inflating on every refresh would add
        // another copy, so it is inflated only once.
        if (parentView == null) {
            parentView = layoutInflater.inflate(R.layout.fragment_home_banner_three_image, this, true);
        }
        imgArray[0] = (AnyImageView) parentView.findViewById(R.id.banner_image_first);
        imgArray[1] = (AnyImageView) parentView.findViewById(R.id.banner_image_second);
        imgArray[2] = (AnyImageView) parentView.findViewById(R.id.banner_image_third);
        // A null list, or one of any other size, leaves all three views as they were.
        if (bannerItemList != null && bannerItemList.size() == 3) {
            for (int i = 0; i < imgArray.length; i++) {
                setImage(imgArray[i], bannerItemList.get(i));
            }
        }
    }

    public void refresh(List<HomeThreeImgItem> datas) {
        // A null list is ignored. Any non-null list is stored, even if its size means init binds
        // nothing.
        if (datas != null) {
            bannerItemList = datas;
            init();
        }
    }

    public void setImage(final AnyImageView image, final HomeThreeImgItem imgItem) {
        // An item with no image URL gets no picture and no new click listener, so any listener
        // from an earlier bind stays.
        if (imgItem != null && !TextUtils.isEmpty(imgItem.recommendImageUrl)) {
            Uri uri = Uri.parse("https:" + imgItem.recommendImageUrl);
            AnyImageViewParam anyImageViewParam = new AnyImageViewParam();
            anyImageViewParam.setPlaceholderImage(R.mipmap.ic_default_bg);
            anyImageViewParam.setFailureImage(R.drawable.uik_list_logo);
            anyImageViewParam.setImageURI(uri);
            image.render(anyImageViewParam);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickGotoRecommand(image, imgItem);
                }
            });
        }
    }

    /**
     * onClick ImageView Jump To CourseDetail
     *
     * @param imgView
     */
    public void onClickGotoRecommand(View imgView, HomeThreeImgItem imgItem) {
        if (mContext != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showLeft", true);
            bundle.putString("title", mContext.getString(R.string.course_detail));
            String url = imgItem.recommendActionUrl;
            // The action URL is percent-encoded so it passes as a single param1 value.
            String openHybridUrl = "tdvideo://page.td/page/openHybrid?param1=" + Uri.encode(url);
            IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult locateResult = locator.locateResource(openHybridUrl, false, null);
            // The screen opens only if the locator resolves the link, and the showLeft and title
            // extras ride on its intent.
            if (locateResult.success) {
                Intent intent = locateResult.intent;
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            // Logged on every tap that has a context, whether or not a page opened.
            Analytics.event("\u56fe\u6587\u9875\u9762");
        }

    }

}
