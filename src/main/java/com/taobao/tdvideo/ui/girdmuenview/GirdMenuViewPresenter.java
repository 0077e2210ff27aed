/*
 * Requests the category list over HTTP, hands the returned categories to the given view, then
 * tells an optional listener whether the request succeeded or failed.
 */
package com.taobao.tdvideo.ui.girdmuenview;

import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.AnyHttpListener;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.wendao.model.CategoriesListModel;
import com.taobao.tdvideo.core.model.wendao.CategoriesListParam;

public class GirdMenuViewPresenter implements IGirdMenuPresenter {


    public interface GirdMenuStateListener {
        void onSuccess();

        void onError();
    }

    /**
     * May stay null; the view is still filled, and only the notification is skipped.
     */
    private GirdMenuStateListener listener;

    public void setListener(GirdMenuStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadData(final GirdMenuView view) {
        AnyHttpHelper.sendRequest(new CategoriesListParam(), new AnyHttpListener<CategoriesListModel>() {
            @Override
            public void onSuccess(CategoriesListModel model) {
                // The view is filled before the listener hears of success, so the listener can
                // rely on the data being there.
                view.addData(model.getCategories());
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(ErrorCode code) {
                // The error code is not passed on, and the view is left untouched.
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }


}
