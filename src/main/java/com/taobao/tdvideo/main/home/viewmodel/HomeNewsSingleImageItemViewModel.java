/*
 * Backs one single-image news card: bindData copies the cover, title, summary, author nick and
 * view and favorite counters into observable fields, and keeps the item for clicks. One click
 * handler sends a remote event through the event service. The other builds a hybrid-page URI
 * around a web detail address with the news id, resolves it through the resource locator service,
 * and starts the resulting Intent with title and left-button extras.
 */
package com.taobao.tdvideo.main.home.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.home.model.HomeNewsItem;

public class HomeNewsSingleImageItemViewModel extends BaseViewModel {


    public HomeNewsSingleImageItemViewModel(Context context, ILocalEventService parent) {
        super(context, parent);
    }

    public ObservableField<String> converUrlOF = new ObservableField<>();
    public ObservableField<String> titleOF = new ObservableField<>();
    public ObservableField<String> summaryOF = new ObservableField<>();
    public ObservableField<String> uicNickOF = new ObservableField<>();
    public ObservableField<String> pvCounterOF = new ObservableField<>();
    public ObservableField<String> favorCounterOF = new ObservableField<>();

    private HomeNewsItem mData;

    /**
     * The item and its user must be non-null, because each is dereferenced directly with no guard.
     */
    public void bindData(HomeNewsItem mData, int position, int itemCounts) {
        this.mData = mData;
        converUrlOF.set(mData.converUrl);
        titleOF.set(mData.title);
        summaryOF.set(mData.summary);
        uicNickOF.set(mData.user.nick);
        pvCounterOF.set(mData.pvCounter);
        favorCounterOF.set(mData.favorCounter);
    }

    public void onClickGotoNewsTab(View view) {
        // Sends remote event 10 with argument 1, and only when a context is present.
        if (context != null) {
            //首页数据传递
            dispatchRemoteEvent(10, 1);
        }
    }

    /**
     * Needs bindData to have run first, since mData.id is read without a null check. A failed
     * locate opens nothing and logs nothing.
     */
    public void onClickGotoDetail(View view) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showLeft", true);
            bundle.putString("title", context.getString(R.string.news_detail));
            String mUrl = "https://market.mall.example/markets/daxue/tuwen-h5-detail?current=1&index=0&id=" + mData.id;
            String uri = "tdvideo://page.td/page/openHybrid?param1=" + mUrl;
            IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult result = resourceLocator.locateResource(uri, false, null);
            if (result.success) {
                Intent intent = result.intent;
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }



}
