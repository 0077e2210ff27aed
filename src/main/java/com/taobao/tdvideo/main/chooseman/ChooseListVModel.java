/*
 * Loads the lecturer list page by page through ChooseListHelper and reports each reply to the
 * parent as a local event. request builds a helper whose Handler receives the reply. On success it
 * marks the preselected lecturer, picks a first-page or next-page event from currentPage, and
 * advances the page; other codes are forwarded unchanged as event ids. setChooseId should be
 * called before the first request so that its reply can mark the row.
 */
package com.taobao.tdvideo.main.chooseman;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.main.chooseman.model.MyChooseList;
import com.taobao.tdvideo.main.chooseman.model.MyLecturersItem;
import com.taobao.tdvideo.network.helper.ChooseListHelper;
import com.taobao.tdvideo.network.helper.NetResStatus;

import java.util.HashMap;
import java.util.Map;

public class ChooseListVModel  extends BaseViewModel{

    // 页码
    private int currentPage = 1;

    private Context mContext;

    private String mChoosedId;

    // Incremented per request so that only the reply to the most recent request is applied
    private int mRequestSeq;

    public ChooseListVModel(Context context, ILocalEventService parent) {
        super(context, parent);
        mContext = context;
    }

    public void request(boolean isMore) {
        if(!isMore) {
            currentPage = 1;
        }
        // Success replies to superseded requests are dropped, but replies with other codes are
        // still dispatched whatever their sequence.
        final int seq = ++mRequestSeq;

        ChooseListHelper helper = new ChooseListHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // GET_LECTURE_LIST_OK is the success code. Every other code is forwarded as an
                // event id with its payload.
                if (msg.what == NetResStatus.GET_LECTURE_LIST_OK) {
                    if (seq != mRequestSeq) {
                        super.handleMessage(msg);
                        return;
                    }
                    MyChooseList chooseList = (MyChooseList)msg.obj;
                    if(chooseList != null && chooseList.lecturers != null && chooseList.lecturers.size() >= 0) {

                        if(!TextUtils.isEmpty(mChoosedId)) {
                            for(MyLecturersItem model : chooseList.lecturers) {
                                // Only the first lecturer whose id matches is marked; a null or
                                // empty preselected id marks none.
                                if(mChoosedId.equals(model.id)) {
                                    model.isChoose = true;
                                    break;
                                }
                            }
                        }
                        // currentPage is read when the reply arrives: after request(false) it is
                        // 1, so the list is replaced and currentPage becomes 2; the next pull-up
                        // then sends page 2, its rows are appended, and currentPage becomes 3.
                        if(currentPage == 1) {
                            dispatchLocalEvent(ChooseActEvent.LOAD_DATA_SUCCESS_EVENT, chooseList.lecturers);
                        } else {
                            dispatchLocalEvent(ChooseActEvent.LOAD_DATA_SUCCESS_MORE_EVENT, chooseList.lecturers);
                        }
                        currentPage ++;
                    } else  {
                        dispatchLocalEvent(ChooseActEvent.LOAD_NO_DATA_EVENT, msg.obj);
                    }
                }
                else {
                    dispatchLocalEvent(msg.what, msg.obj);
                }
                super.handleMessage(msg);
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", 0);
        // Sent as a one-based page number, while categoryId is always 0 in this request.
        params.put("page", currentPage);
        helper.setRequestParams(params);
        helper.sendRequest();

    }

    // 设置默认选中的id
    public void setChooseId(String id) {
        mChoosedId = id;
    }
}
