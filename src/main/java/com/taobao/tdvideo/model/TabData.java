/*
 * Holds one tab's settings read from a JSON object. The constructor copies each non-null key into
 * a field, resolves a relative url against the directory of the base URL, and builds a TitleData
 * from an optional bar object. The getters only return those fields.
 */
package com.taobao.tdvideo.model;

import com.taobao.tdvideo.util.UtilLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TabData extends BaseData implements Serializable {
    
    private String url;

    private String icon;

    /** 未选中时图标地址 */
    private String deactiveIcon;
    
    private String title;
    
    private boolean loadCache = true;
    
    private boolean needLoading = true;
    
    private TitleData titleData;
    
    private int position;

    /**
     * 构造方法
     */
    public TabData(JSONObject json, int position, String baseUrl) {
        try{
            if (!json.isNull("url")) {
                this.url = json.getString("url");
                if(baseUrl!=null && !this.url.startsWith("http")){
                    url = baseUrl.substring(0, baseUrl.lastIndexOf('/'))+"/"+url;
                }
            }
            
            if(!json.isNull("icon")){
                this.icon = json.getString("icon");
            }
            if(!json.isNull("title")){
                this.title = json.getString("title");
            }
            
            // Any non-null loadCache or needLoading value turns that flag off, whatever the value
            // is. When the keys are absent, both flags stay true.
            if(!json.isNull("loadCache")){
                loadCache = false;
            }
            
            if(!json.isNull("needLoading")){
                needLoading = false;
            }
            if (!json.isNull("deactive_icon")) {
                this.deactiveIcon = json.getString("deactive_icon");
            }
            if (!json.isNull("bar")) {
                // A bar entry that is not a JSON object throws and ends parsing here, which leaves
                // position at 0.
                this.titleData = new TitleData(json.getJSONObject("bar"));
            }
            this.position = position;
        }catch(JSONException e){
            UtilLog.debugLog(this.getClass(), "JSONException " + e.getMessage());
        }
    }
    
    public String getDeactive_icon() {
        return deactiveIcon;
    }

    public String getIcon() {
        return icon;
    }
    
    public int getPositon() {
        return position;
    }

    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public TitleData getTitleData() {
        return titleData;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoadCache() {
        return loadCache;
    }

    public boolean isNeedLoading() {
        return needLoading;
    }

}
