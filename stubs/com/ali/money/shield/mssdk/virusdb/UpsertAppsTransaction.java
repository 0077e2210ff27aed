/* Stand-in for the security scan SDK's batch upsert (not in the tree, not served by any registry):
 * writes each app of the map into table "a", inserting or updating by package name. */
package com.ali.money.shield.mssdk.virusdb;

import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;

import java.util.Map;

class UpsertAppsTransaction implements DbTransaction {
    private final AppVirusDBHelper owner;
    private final Map<String, AppVirusScanInfo> apps;

    UpsertAppsTransaction(AppVirusDBHelper owner, Map<String, AppVirusScanInfo> apps) {
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public void run(Object obj) {
        for (AppVirusScanInfo info : apps.values()) {
            if (info != null) {
                owner.upsertRow("a", owner.toContentValues(info));
            }
        }
    }
}
