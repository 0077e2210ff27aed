/* Stand-in for the TaoLive SDK's goods slice record (not served by any registry). */
package com.taobao.taolive.sdk.model.common;

import java.util.ArrayList;

public class AuctionSliceItem {
    public ArrayList<LiveItem> liveItemDOList;
}
