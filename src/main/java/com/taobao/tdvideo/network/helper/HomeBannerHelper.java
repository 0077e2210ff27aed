/*
 * Fetches one configured data object through the network helper base class, parses its JSON into a
 * list and posts that list to the caller's Handler. The object id given at construction decides
 * which sub-object of "result" is read, which item class each entry becomes (banner item or
 * three-image item) and which OK code is sent. On error, the error text is posted with
 * GET_HOME_BANNER_ERROR, whatever the id.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.main.home.model.HomeThreeImgItem;
import com.taobao.tdvideo.network.NetResStatus;
import com.taobao.tdvideo.ui.widget.BannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBannerHelper extends AnyNetworkMtopHelper {

    /**
     * Should be one of the two constants below; it selects the JSON key, the item type and the
     * result code.
     */
    private String ObjectId;

    public static final String HOME_BANNER_OBJECT = "606462";

    public static final String HOME_THREE_IMG_OBJECT = "1009566";
    public HomeBannerHelper(Handler handler,@Nullable String ObjectId){
        super(handler);
        this.ObjectId=ObjectId;
    }

    @Override
    protected void onSuccess(String response) throws Exception {

        // org.json's getJSONObject throws when the key is missing rather than returning null, so a
        // response without "result" ends this method with an exception.
        JSONObject resultObject =new JSONObject(response).getJSONObject("result");
        List<BannerItem> bannerList = new ArrayList<BannerItem>();
        List<HomeThreeImgItem> homeThreeImgList = new ArrayList<HomeThreeImgItem>();
        if(resultObject!=null){
            // Expected shape: result, then an object keyed by ObjectId, then its own "result"
            // array of item objects.
            JSONArray resultJsonArray =resultObject.getJSONObject(ObjectId).getJSONArray("result");
            int size = resultJsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = resultJsonArray.getJSONObject(i);
                if (null != object) {
                    if(HOME_THREE_IMG_OBJECT.equals(ObjectId)){
                        HomeThreeImgItem imgItem =
                                JSON.parseObject(object.toString(), HomeThreeImgItem.class);
                        homeThreeImgList.add(imgItem);
                    }
                    if(HOME_BANNER_OBJECT.equals(ObjectId)){
                        BannerItem bannerItem =
                                JSON.parseObject(object.toString(), BannerItem.class);
                        bannerList.add(bannerItem);
                    }
                }
            }
        }
        Message msg = Message.obtain();
        if(HOME_THREE_IMG_OBJECT.equals(ObjectId)){
            msg.obj=homeThreeImgList;
        }
        if(HOME_BANNER_OBJECT.equals(ObjectId)){
            msg.obj=bannerList;
        }

        // Example: id 606462 sends GET_HOME_BANNER_OK with the banner list, and 1009566 sends
        // GET_HOME_THREE_IMG_OK with the image list. Any other id leaves obj null and sends
        // GET_HOME_BANNER_ERROR.
        msg.what = HOME_BANNER_OBJECT.equals(ObjectId)?NetResStatus.GET_HOME_BANNER_OK:(
                   HOME_THREE_IMG_OBJECT.equals(ObjectId)?NetResStatus.GET_HOME_THREE_IMG_OK:NetResStatus.GET_HOME_BANNER_ERROR);
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onError(String retType, String errorMsg) {
        // retType is ignored; only the error text travels in obj.
        Message msg = Message.obtain();
        msg.obj=errorMsg;
        msg.what = NetResStatus.GET_HOME_BANNER_ERROR;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean isNeedEcode() {
        return false;
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.tceget.xget";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }
}
