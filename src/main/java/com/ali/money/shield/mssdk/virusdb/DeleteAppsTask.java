/*
 * Deletes from table "a" the row for each package name in the list, inside a transaction run by
 * AppVirusDBHelper.runInTransaction, and logs how many rows each delete removed.
 */
package com.ali.money.shield.mssdk.virusdb;

import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.util.SdkLogger;

import java.util.Iterator;
import java.util.List;

class DeleteAppsTask
    implements DbTransaction
{

    DeleteAppsTask(AppVirusDBHelper appvirusdbhelper, List list)
    {
        owner = appvirusdbhelper;
        apps = list;
    }

    @Override
    public void run(Object obj)
    {
        for(Iterator iterator = apps.iterator(); iterator.hasNext();)
        {
            AppVirusScanInfo appvirusscaninfo = (AppVirusScanInfo)iterator.next();
            // String.valueOf turns a null package name into the text "null" rather than passing a
            // null argument.
            SdkLogger.log("MS-SDK", (new StringBuilder()).append("delete value ").append(owner.deleteRows("a", "b=?", new String[] { String.valueOf(appvirusscaninfo.pkgName) })).toString());
        }

    }

    final List apps;
    final AppVirusDBHelper owner;
}
