/*
 * Runs an experiment. It refreshes the Dice's bucket once the day has changed, then calls the
 * bucket's named no-argument method on the Dice by reflection, falling back to passOver when there
 * is no bucket or the call fails.
 */
package com.taobao.d3.dicision;

import android.app.Activity;
import android.text.format.DateUtils;
import android.util.Log;

import com.taobao.d3.data.DiceInfoHolder;
import com.taobao.d3.model.Bucket;

import java.lang.reflect.Method;
import java.util.Date;

public class PlayDice {

    public static void play(Activity actvity, Dice dice)  {
        if(dice!=null) {

            // A stamp from an earlier day means the cached bucket may be stale, so it is re-read
            // from the holder's map.
            if(!DateUtils.isToday(dice.timeStamp)){
                dice.chosenBucket = (Bucket) DiceInfoHolder
                                         .getBuckets().get(dice.experimentName);
                dice.timeStamp = new Date().getTime();
            }

            if(dice.chosenBucket==null){
                dice.passOver();
                return ;
            }

            boolean isSuccess = invokeBucket(dice.chosenBucket.methodName,dice);

            if(!isSuccess) dice.passOver();

        }

    }

    private static boolean invokeBucket(String methodName, Dice dice){

        boolean isSuccess = true;

        try {
            // getDeclaredMethod finds only methods declared on the concrete subclass itself;
            // inherited ones throw and count as failure.
            Method method = dice.getClass().getDeclaredMethod(methodName);
            method.invoke(dice);
        } catch (Throwable e) {
            isSuccess =false;
            Log.e("D3_ABTest","Failed to invoke bucket method name\uff1a" + methodName,e);
        }

        return isSuccess;
    }
}
