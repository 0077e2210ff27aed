/*
 * Shows a splash image from the server with a countdown, then opens MainActivity. onCreate hides
 * the countdown text and calls initData, which sends a SplashHelper request whose Handler receives
 * the result. If the model has an image and a positive timer, the image is rendered and the
 * countdown starts 1200 ms later. When a welcome URL is set, tapping the image opens
 * AppointWebActivity. Every other outcome opens the main screen after 500 ms, and onDestroy drops
 * pending posts and the timer so no navigation fires after the activity is gone.
 */
package com.taobao.tdvideo.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.databinding.ActivitySplashBinding;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.SplashHelper;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {


    private AnyImageView imgSplash;
    private MyCountDownTimer mc;
    private ActivitySplashBinding dataBinding;
    private TextView tvTime;
    private String url;
    /**
     * Carries the delayed navigation and countdown-start runnables; onDestroy clears everything
     * still queued on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Countdown length in whole seconds, parsed from the model's timer string.
     */
    private long times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvTime = (TextView) findViewById(R.id.activity_splash_time);
        // Stays hidden until the countdown actually starts, so no stale text shows while the image
        // loads.
        tvTime.setVisibility(View.GONE);
        imgSplash = (AnyImageView) findViewById(R.id.activity_splash_cover);
        initData();
    }

    private void initData() {

        SplashHelper helper = new SplashHelper(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // GET_SPLASH_DATA_OK carries a splash model in msg.obj. GET_SPLASH_DATA_ERROR and any
                // other code open the main screen after 500 ms.
                if (msg.what == NetResStatus.GET_SPLASH_DATA_OK) {
                    com.taobao.tdvideo.splash.model.SplashModel splashModel = (com.taobao.tdvideo.splash.model.SplashModel) msg.obj;
                    if (splashModel != null) {
                        // Either image size is enough to show the splash; if neither is present
                        // the main screen opens after 500 ms.
                        if (splashModel.welcomeImg_1280X720 != null || splashModel.welcomeImg_1184X720 != null) {
                            url = splashModel.welcomeUrl.toString();
                            times = Integer.parseInt(splashModel.timer.toString());
// A timer of zero or less skips the image entirely and goes straight to the main screen.
if(times<=0){
    mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            startMain();
            finish();
        }
    }, 500);
}else {
    AnyImageViewParam param = new AnyImageViewParam();
    // The 1280X720 image is preferred and the 1184X720 one is used only when it is null.
    param.setImageURI(Uri.parse(splashModel.welcomeImg_1280X720 != null ? splashModel.welcomeImg_1280X720 : splashModel.welcomeImg_1184X720));
    if (imgSplash != null) {
        imgSplash.render(param);
    }
    // The countdown starts 1200 ms after rendering begins, so the whole splash lasts about 1.2 s
    // plus the countdown.
    mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            tvTime.setVisibility(View.VISIBLE);

            // Runs times+1 seconds with one tick per 1000 ms; for example, a timer of "3" gives
            // 4000 ms, after which onFinish opens the main screen.
            mc = new MyCountDownTimer((times+1) * 1000, 1000);
            mc.start();

        }
    }, 1200);
    // Click handling is installed only for a non-empty URL; without one the image just waits for
    // the countdown.
    if (!TextUtils.isEmpty(url)) {
        goToWebView(url);
    }
}
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startMain();
                                    SplashActivity.this.finish();
                                }
                            }, 500);
                        }
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startMain();
                                SplashActivity.this.finish();
                            }
                        }, 500);
                    }
                } else if (msg.what == NetResStatus.GET_SPLASH_DATA_ERROR) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startMain();
                            SplashActivity.this.finish();
                        }
                    }, 500);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startMain();
                            SplashActivity.this.finish();
                        }
                    }, 500);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        helper.setRequestParams(params);
        helper.sendRequest();
    }

    /**
     * Does not finish the splash itself; every caller calls finish right after, so Back does not
     * return to the splash.
     */
    public void startMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both steps are needed: removing posts stops a queued 500 ms navigation or countdown
        // start, and cancel stops a timer already running.
        mHandler.removeCallbacksAndMessages(null);
        if (mc != null) {
            mc.cancel();
        }

    }


    @Override
    public boolean onInterceptEvent(int event, Object object) {
        return super.onInterceptEvent(event, object);
    }


    /**
     * Non-static inner class so it can call startMain and finish on the enclosing activity.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            startMain();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 2999 ms left displays 2.
            tvTime.setText("跳转" + millisUntilFinished / 1000);
            Log.i("tag", "倒计时" + millisUntilFinished / 1000);
        }
    }

    /**
     * A tap opens the web page and finishes the splash; onDestroy then cancels the countdown, so
     * it does not also open the main screen.
     */
    public void goToWebView(final String url) {
        imgSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, AppointWebActivity.class);
                intent.putExtra("webUrl", SplashActivity.this.url);
                startActivity(intent);
                finish();
            }
        });
    }
}
