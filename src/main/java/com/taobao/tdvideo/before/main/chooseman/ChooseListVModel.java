/*
 * Fetches one page of lecturers per call through ChooseListHelper and reports each reply to its
 * local event service. The page counter is shared between calls: a fresh load resets it to one, a
 * load-more keeps it, and a reply with lecturers moves it forward. setChoosedId must be called
 * before a load for the matching lecturer in each reply to be flagged.
 */
package com.taobao.tdvideo.before.main.chooseman;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.helper.ChooseListHelper;
import com.taobao.tdvideo.before.main.chooseman.model.MyChooseList;
import com.taobao.tdvideo.before.main.chooseman.model.MyLecturersItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads lecturer pages and turns helper replies into local events: 3000 or 3001 for a first or
 * later page with data, 3005 or 3004 when a reply carries no lecturers.
 */
public class ChooseListVModel extends BaseViewModel {

    /**
     * Next page to request, starting at 1. For example, a fresh load asks for page 1, and a reply
     * with rows sends 3000 and sets page to 2. A load-more then asks for page 2, sends 3001 and
     * sets page to 3. An empty reply after that sends 3004 and leaves page at 3.
     */
    private int page = 1;
    private Context context;

    private String choosedId;

    public ChooseListVModel(Context context, ILocalEventService localEventService) {
        super(context, localEventService);
        this.context = context;
    }

    public void loadLecturers(boolean isLoadingMore,String categoryId) {
        if (!isLoadingMore) {
            page = 1;
        }
        // A new Handler is built for each call without a Looper, so replies are handled on the
        // thread that called loadLecturers.
        ChooseListHelper chooseListHelper = new ChooseListHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 20300://lecturers loaded
                        MyChooseList list = (MyChooseList) msg.obj;
                        if (list != null && list.lecturers != null && list.lecturers.size() > 0) {
                            if (!TextUtils.isEmpty(choosedId)) {
                                for (MyLecturersItem item : list.lecturers) {
                                    // Only the first lecturer whose id matches is flagged; the
                                    // loop stops there.
                                    if (choosedId.equals(item.id)) {
                                        item.isChoose = true;
                                        break;
                                    }
                                }
                            }
                            // page still holds the number just requested, so 1 means this reply is
                            // a first page.
                            if (page == 1) {
                                dispatchLocalEvent(3000,list.lecturers);
                            } else {
                                dispatchLocalEvent(3001,list.lecturers);
                            }
                            page++;
                        } else {
                            if (page == 1) {
                                dispatchLocalEvent(3005, msg.obj);
                            } else {
                                dispatchLocalEvent(3004, msg.obj);
                            }
                        }
                        break;
                    default:
                        // Any other message, such as an error code, is forwarded with its code and
                        // payload unchanged.
                        dispatchLocalEvent(msg.what,msg.obj);
                        break;
                }
                super.handleMessage(msg);
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("page", page);
        chooseListHelper.setRequestParams(params);
        chooseListHelper.fetch();
    }

    public void setChoosedId(String choosedId) {
        this.choosedId = choosedId;
    }
}
