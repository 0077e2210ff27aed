/* Stand-in for the kaka scan SDK's logo result step: asks the server about the found feature off
 * the UI thread; a match goes to the callback, a miss counts towards logoScanTimes (scanning goes
 * on until the count is reached). */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

class DecodeResultRunnable implements Runnable {
    final KakaLibAbsScanProcesser processer;
    final Object resultObj;

    DecodeResultRunnable(KakaLibAbsScanProcesser processer, Object resultObj) {
        this.processer = processer;
        this.resultObj = resultObj;
    }

    @Override
    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object answer = null;
                try {
                    answer = processer.onGetReqestApi(resultObj);
                } catch (Exception e) {
                    answer = null;
                }
                final Object found = answer;
                FragmentActivity activity = processer.getFragmentActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null) {
                            processer.restLogoCount();
                            processer.resultNotifier.onDecodeSuccess(found);
                        } else {
                            processer.logoCount++;
                            if (processer.logoCount < processer.logoScanTimes) {
                                processer.resultNotifier.onDecodeFailed(resultObj);
                            } else if (processer.logoScanCallback != null) {
                                processer.restLogoCount();
                                processer.logoScanCallback.onDecodeFailed(resultObj);
                            }
                        }
                    }
                });
            }
        }, "kakalib-logo").start();
    }
}
