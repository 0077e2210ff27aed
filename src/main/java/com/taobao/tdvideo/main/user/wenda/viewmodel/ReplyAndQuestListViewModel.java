/*
 * Loads pages of questions for one list status and turns each response into a local event. request
 * resets or keeps the page counter, sends status and page to ReplyAndQuestListHelper, and a
 * Handler receives the result. A successful response is routed by status and by whether it is the
 * first page; any other message code is passed through unchanged.
 */
package com.taobao.tdvideo.main.user.wenda.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.main.user.wenda.event.ContentEvent;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.ReplyAndQuestListHelper;

import java.util.HashMap;
import java.util.Map;

public class ReplyAndQuestListViewModel extends BaseViewModel{


    private Context mContext;
    /**
     * Page number sent with the next request; it is reset to 1 for a fresh load and only raised
     * after a successful response with a non-null list.
     */
    private int currentPage = 1;

    public ReplyAndQuestListViewModel(Context context, ILocalEventService parent) {
        super(context, parent);
        this.mContext = context;
    }


    /**
     * isMore false restarts from page 1; status 0 and 1 pick the unanswered or answered events,
     * and any other status still advances the page but dispatches nothing.
     */
    public void request(final  boolean isMore, final int status){
        if (!isMore) {
            currentPage = 1;
        }
        // The no-argument Handler binds to the calling thread's Looper, so request must be called
        // on a thread that has one, such as the main thread.
        ReplyAndQuestListHelper courseListHelper = new ReplyAndQuestListHelper(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // GET_CONTENTINFO_OK: load success
                if(msg.what == NetResStatus.GET_CONTENTINFO_OK){
                    ContentInfo contentInfo = (ContentInfo) msg.obj;
                    if (contentInfo != null && contentInfo.questionList != null && contentInfo.questionList.size()>=0) {

                        if(status == 0){
                             // Example: request(false, 0) sends page 1; a list of 5 dispatches
                             // LOAD_UNANWSER_SUCCESS_EVENT and currentPage becomes 2;
                             // request(true, 0) then sends page 2 and its reply dispatches the
                             // MORE event.
                             if(currentPage ==1){
                                 if(contentInfo.questionList.size() == 0){
                                     // An empty first page sends the whole ContentInfo, not the
                                     // list, along with the no-data event.
                                     dispatchLocalEvent(ContentEvent.UNANWSER_NO_DATA, msg.obj);
                                 }else {
                                     dispatchLocalEvent(ContentEvent.LOAD_UNANWSER_SUCCESS_EVENT, contentInfo.questionList);
                                 }
                             }else {
                                dispatchLocalEvent(ContentEvent.LOAD_UNANWSER_SUCCESS_MORE_EVENT, contentInfo.questionList);
                             }
                        }else if(status == 1){
                            if(currentPage ==1){
                                if(contentInfo.questionList.size() == 0){
                                    dispatchLocalEvent(ContentEvent.ANWSERED_NO_DATA, msg.obj);
                                }else {
                                    dispatchLocalEvent(ContentEvent.LOAD_ANWSERED_SUCCESS_EVENT, contentInfo.questionList);
                                }
                            }else {
                                dispatchLocalEvent(ContentEvent.LOAD_ANWSERED_SUCCESS_MORE_EVENT, contentInfo.questionList);
                            }
                        }
                        // The counter now names the page the next "more" request will ask for.
                        currentPage++;

                    }






                }else {
                    // Failure and other status codes from the helper reach listeners with the same
                    // code and payload.
                    dispatchLocalEvent(msg.what,msg.obj);
                }
            }
        });
        // currentPage is read here when the request is built, before any reply for it has arrived.
        Map map = new HashMap<String,Integer>();
        map.put("status", status);
        map.put("page", currentPage);


        courseListHelper.setRequestParams(map);
        courseListHelper.sendRequest();
    }



}
