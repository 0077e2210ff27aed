/*
 * Fetches the category list and adds it to a GirdMenuView. An optional listener is told whether
 * the request succeeded or failed.
 */
package com.taobao.tdvideo.wendao;

import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.AnyHttpListener;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.ui.girdmuenview.GirdMenuView;
import com.taobao.tdvideo.ui.girdmuenview.IGirdMenuPresenter;
import com.taobao.tdvideo.wendao.model.CategoriesListModel;
import com.taobao.tdvideo.wendao.model.CategoriesListParam;

public class GirdMenuViewPresenter implements IGirdMenuPresenter{


    /**
     * Optional; when it is null, results are only added to the view and errors are dropped.
     */
    private GirdMenuStateListener stateListener;
    public void setStateListener(GirdMenuStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void loadData(final GirdMenuView view) {

        AnyHttpHelper.sendRequest(new CategoriesListParam() , new AnyHttpListener<CategoriesListModel>() {
            @Override
            public void onSuccess(CategoriesListModel o) {
                handleCategoriesList(o);
            }
            public void handleCategoriesList(CategoriesListModel model){
                // Categories are added to the view before the listener hears of success.
                view.addData(model.getCategories());
                if(stateListener != null){
                    stateListener.onSuccess();
                }

            }
            @Override
            public void onError(ErrorCode error) {
                if(stateListener != null){
                    stateListener.onError();
                }
            }
        });

    }
    public  interface GirdMenuStateListener{
        public void onError();
        public void onSuccess();
    }
}
