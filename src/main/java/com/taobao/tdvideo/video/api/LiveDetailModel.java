/*
 * Data object for a live room's detail as read from JSON by fastjson. It covers title and status,
 * stream and replay addresses, cover images, ban and notice flags, time strings, and the anchor
 * and assistant user lists. Fields are plain values behind getter and setter pairs with no checks,
 * so a missing key simply leaves null, false or 0. The ban and notice fields name their JSON keys
 * explicitly through JSONField. The nested UrlBean holds one stream address per delivery format,
 * keyed by string in urlList.
 */
package com.taobao.tdvideo.video.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.video.model.TDLiveUser;

import java.util.HashMap;
import java.util.List;

public class LiveDetailModel extends DataModel {
    private String topic;
    private String title;
    private String liveId;
    /**
     * Room state as an integer code; this class stores it as received and gives no meaning to
     * particular values.
     */
    private int roomStatus;
    private String liveUrl;
    private String replayUrl;
    private String replayUrlMp4;
    private List<String> preUrlList;
    private String accountId;
    /**
     * Orientation flag; its getter uses the boolean form isLandScape rather than getLandScape.
     */
    private boolean landScape;
    /**
     * 16:9 图的url
     */
    private String coverImg16_9;
    /**
     * 1:1 图的url
     */
    private String coverImg1_1;
    private String id;
    private String intro;
    /**
     * 是否被一对一禁言
     */
    @JSONField(name = "isBanned")
    private String isBanned;
    /**
     * 是否被全体禁言
     */
    @JSONField(name = "isAllBanned")
    private String isAllBanned;

    /**
     * Like serverTimeNow, startTime and endTime, this is kept as a String; no parsing or time zone
     * handling happens in this class.
     */
    private String liveActuallyStartTime;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    private String bizType;

    public JSONObject getBusiness() {
        return business;
    }

    public void setBusiness(JSONObject business) {
        this.business = business;
    }

    /**
     * Raw JSON object kept untyped, so any keys inside it must be read by whoever uses the model.
     */
    private JSONObject business;

    /**
     * 服务器当前时间
     */
    private String serverTimeNow;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;

    /**
     * Starts at 0 and keeps that value when nothing sets it, for example when the key is absent
     * from the response.
     */
    @JSONField(name = "isNoticed")
    private int isNoticed=0;

    public int getIsNoticed() {
        return isNoticed;
    }

    public void setIsNoticed(int isNoticed) {
        this.isNoticed = isNoticed;
    }

    /**
     * Returns the list itself rather than a copy, so changes made through it show up in this
     * model; the same holds for assistants.
     */
    public List<TDLiveUser> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<TDLiveUser> anchor) {
        this.anchor = anchor;
    }

    public List<TDLiveUser> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<TDLiveUser> assistants) {
        this.assistants = assistants;
    }

    /**
     * 主播信息
     */
    private List<TDLiveUser> anchor;
    /**
     * 助理信息
     */
    private List<TDLiveUser> assistants;

    /**
     * 播放地址
     */
    private HashMap<String, UrlBean> urlList;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public List<String> getPreUrlList() {
        return preUrlList;
    }

    public void setPreUrlList(List<String> preUrlList) {
        this.preUrlList = preUrlList;
    }

    public boolean isLandScape() {
        return landScape;
    }

    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getReplayUrlMp4() {
        return replayUrlMp4;
    }

    public void setReplayUrlMp4(String replayUrlMp4) {
        this.replayUrlMp4 = replayUrlMp4;
    }

    public String getCoverImg16_9() {
        return coverImg16_9;
    }

    public void setCoverImg16_9(String coverImg16_9) {
        this.coverImg16_9 = coverImg16_9;
    }

    public String getCoverImg1_1() {
        return coverImg1_1;
    }

    public void setCoverImg1_1(String coverImg1_1) {
        this.coverImg1_1 = coverImg1_1;
    }

    public String getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(String isBanned) {
        this.isBanned = isBanned;
    }

    public String getIsAllBanned() {
        return isAllBanned;
    }

    public void setIsAllBanned(String isAllBanned) {
        this.isAllBanned = isAllBanned;
    }

    public String getLiveActuallyStartTime() {
        return liveActuallyStartTime;
    }

    public void setLiveActuallyStartTime(String liveActuallyStartTime) {
        this.liveActuallyStartTime = liveActuallyStartTime;
    }

    public String getServerTimeNow() {
        return serverTimeNow;
    }

    public void setServerTimeNow(String serverTimeNow) {
        this.serverTimeNow = serverTimeNow;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the map itself, so entries added or removed by the caller change this model's
     * addresses.
     */
    public HashMap<String, UrlBean> getUrlList() {
        return urlList;
    }

    public void setUrlList(HashMap<String, UrlBean> urlList) {
        this.urlList = urlList;
    }

    public boolean isTypeNormalUser(String accountId) {
        return false;
    }

    public boolean isTypeAnchor(String accountId) {

        return false;
    }
    public boolean isTypeAssistants(String accountId) {

        return false;
    }

    /**
     * True when either the anchor check or the assistant check accepts accountId; the assistant
     * check runs only when the anchor check returns false.
     */
    public boolean isTypeAnchorOrAssistants(String accountId) {
        return isTypeAnchor(accountId) || isTypeAssistants(accountId);
    }

    /**
     * One set of stream addresses for a key in urlList: rtmp, flv and an m3u8 (HLS) playlist, each
     * a String with no validation.
     */
    public static class UrlBean extends DataModel {
        private String rtmp;
        private String flv;
        private String m3u8;

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }

        public String getM3u8() {
            return m3u8;
        }

        public void setM3u8(String m3u8) {
            this.m3u8 = m3u8;
        }
    }
}
