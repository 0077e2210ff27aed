/*
 * Accumulates traffic samples from UTTrafficUtils for the configured type into one UTPhoneTraffic,
 * filing each under Wi-Fi or other by network type. Every public method is synchronized, so
 * sampling, network switches and reads on one instance never interleave.
 */
package com.ut.mini.module.traffic;

import android.content.Context;

import com.alibaba.analytics.core.network.NetworkChangeListener;
import com.alibaba.analytics.utils.StringUtils;

public class UTTrafficStatistic implements NetworkChangeListener {
  private String networkType = "";
  
  private UTPhoneTraffic phoneTraffic = new UTPhoneTraffic();
  
  private int type = 0;
  
  public synchronized void setType(int type) {
    this.type = type;
  }
  
  /**
   * The result is created from phoneTraffic before refresh runs, and refresh then calls c on it
   * and records another sample.
   */
  public synchronized UTGetTrafficStatisticResult getTrafficStatistic() {
    UTTrafficItem t = UTTrafficUtils.c(this.type);
    recordTraffic(this.networkType, t);
    UTGetTrafficStatisticResult result = new UTGetTrafficStatisticResult(this.phoneTraffic);
    refresh();
    return result;
  }
  
  private void refresh() {
    this.phoneTraffic.c();
    UTTrafficItem t = UTTrafficUtils.c(this.type);
    recordTraffic(this.networkType, t);
  }
  
  @Override
  public synchronized void onConnectionChange(Context context, String connectionType, String networkType) {
    UTTrafficItem t = UTTrafficUtils.c(this.type);
    if (t != null)
      if (!StringUtils.isEmpty(this.networkType)) {
        recordTraffic(this.networkType, t);
      } else {
        recordTraffic(connectionType, t);
      }  
    this.networkType = connectionType;
  }
  
  private void recordTraffic(String networkType, UTTrafficItem t) {
    if (t != null && !StringUtils.isEmpty(networkType))
      if (networkType.equals("Wi-Fi")) {
        this.phoneTraffic.b(t);
      } else {
        this.phoneTraffic.a(t);
      }  
  }
}
