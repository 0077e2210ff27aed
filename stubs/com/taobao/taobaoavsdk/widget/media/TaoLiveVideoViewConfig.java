/* Stand-in for the TaoBao player's view config (com.taobao.taobaoavsdk, not served by any
   registry). mScenarioType: 0 live, 2 video on demand; mPlayerType: 1 ijk, 3 taobao player. */
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoViewConfig {
    public String mBusinessId;
    public int mScenarioType;
    public int mScaleType;
    public int mPlayerType = 1;
    public String mToken;

    public TaoLiveVideoViewConfig() {
    }

    public TaoLiveVideoViewConfig(String businessId) {
        mBusinessId = businessId;
    }
}
