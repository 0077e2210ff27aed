/*
 * Helpers for experiment targeting: the device id from the mtop SDK config, a current-time window
 * test, a 1 to 100 percentile per experiment and device, and a check of the logged-in user against
 * a comma-separated list. The login methods are looked up once by reflection at class load, and a
 * missing login class is only logged.
 */
package com.taobao.d3.helper;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Date;

import mtopsdk.mtop.global.SDKConfig;

public class MiscellaneousUtils {
    private static Class<?> loginClass=null;
    private static Method getUserIdMethod=null;
    private static Method getNickMethod=null;

    static{
        try{
            loginClass = Class.forName("com.taobao.login4android.api.Login");
            getUserIdMethod = loginClass.getDeclaredMethod("getUserId");
            getNickMethod = loginClass.getDeclaredMethod("getNick");
        }catch(Throwable e){
            Log.e("[D3_ABTest]","forName Login Not Found.");
        }
    }




    public static String getDeviceId(){
        return  SDKConfig.getInstance().getGlobalDeviceId();
    }

    /**
     * Either bound may be null for an open end; the comparisons are strict, so a time equal to a
     * bound counts as outside.
     */
    public  static Boolean isWithin(Date startDate, Date endDate) {

        Date relativeDate = new Date();

        Boolean isWithIn = true;

        if(startDate!=null) isWithIn = relativeDate.after(startDate);

        if(endDate!=null) isWithIn = isWithIn && relativeDate.before(endDate);

        return isWithIn;
    }


    public static long bucketPercent(String experimentName){

        // hashBucket never returns a negative value, so % 100 + 1 lies in 1 to 100, e.g. 257 gives
        // 57 + 1 = 58.
        return MD5Generator.hashBucket(experimentName+ getDeviceId()) % 100 + 1;
    }


    public static boolean isUserInList(String userNicks){
        String userNick="";
        String  userId="";

        /***
         * 获取到当前的用户userId或者userNick
         */
        try{
            // If the static lookup failed, the null Method throws here, the catch logs it and both
            // values stay empty.
            userId=(String)getUserIdMethod.invoke(loginClass);
            userNick=(String)getNickMethod.invoke(loginClass);
        }catch(Throwable e){
            Log.e("[D3_ABTest]","forName userI or userNick Not Found.");
        }

        if(userNicks==null || (userNick=="" && userId=="")){
            return false;
        }else{
            if(userNicks!=null){
                // An entry matches only when it equals the nick or the id exactly, with no
                // trimming, so " abc" does not match "abc".
                String[] strs = userNicks.split(",");
                for(String str : strs){
                    if(str!=null && (str.equals(userNick) || str.equals(userId))){
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
