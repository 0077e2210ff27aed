/*
 * Plays one video stream in a TaoLiveVideoView sized to the screen width and measures how long the
 * first frame takes to appear. onCreate passes its setup through PermissionAspect's around advice
 * and VideoViewOnCreateClosure into onCreate_aroundBody0. That body builds the view config from an
 * optional JSON intent extra, adds a controller for one scenario type, sets the source path and
 * starts playback once the surface exists. The view is paused in onPause and started in onResume,
 * and onDestroy releases it along with any controller.
 */
package com.taobao.tdvideo.video;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.video.adapter.VideoViewAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoViewActivity extends TDBaseActivity {

    private static final String TAG = "VideoTestActivity";

    TaoLiveVideoView mVideoView;
    private PlayerController controller;
    /**
     * Source path given to the view in onCreate. No intent extra replaces it.
     */
    private String videoPath = "https://media.example/circles/10305465.m3u8";
    /**
     * Width-to-height ratio: the view's height is the screen width divided by this.
     */
    private float aspectRatio = 0.575f;
    private String taskName;
    private String configStr;
    private String operator;
    private Long streamid;
    /**
     * Stamped when the surface is created and playback starts, and used as the start point for
     * openDuration.
     */
    long launchPlayTime;
    /**
     * Milliseconds from playback start to the info event treated as the first frame.
     */
    long openDuration;


    /**
     * Holds the real onCreate body, static so the closure can call it. The order matters:
     * initVideoView assigns mVideoView before the adapter, path and listeners are set on it.
     */
    static final void onCreate_aroundBody0(final VideoViewActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_videoview);
        activity.initVideoView();
        VideoViewAdapter configAdapter = new VideoViewAdapter();
        activity.mVideoView.setConfigAdapter(configAdapter);

        // Only the path is set here. Playback starts in onSurfaceCreated, which also stamps
        // launchPlayTime.
        activity.mVideoView.setVideoPath(activity.videoPath);
        activity.mVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
                activity.launchPlayTime = System.currentTimeMillis();
                activity.mVideoView.start();
            }

            @Override
            public void onSurfaceDestroyed() {

            }
        });

        activity.mVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long extra, long ext1, Object ext2) {
                Log.i("what: ", "" + what);
                // what is a long, and the int cast keeps its low 32 bits for the switch. Case 3,
                // taken as the first frame, sets openDuration; for example, a start at 1000 ms and
                // a frame at 1450 ms give 450.
                switch ((int) what) {
                    case 3:
                        long firstfame = System.currentTimeMillis();
                        activity.openDuration = firstfame - activity.launchPlayTime;
                        break;
                    case 715:
                        String obj = (String) ext2;
                        break;
                }
                Log.i(TAG, "onInfo" + "what:" + what + " extra:" + extra + " ext:" + ext1);
                // Returns true for every info event after logging it.
                return true;
            }
        });

        activity.mVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onError: " + "what:" + what + " extra:" + extra);
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // controller exists only if initVideoView created it for scenario type 2.
        if (controller != null) {
            controller.destroy();
        }
        mVideoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls that arrive before mVideoView is assigned.
        if (mVideoView != null) mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null)mVideoView.start();
    }

    private String getAppVersion() {
        PackageManager manager = this.getPackageManager();
        // Returned when the package lookup throws. Otherwise the result is the manifest
        // versionName, which may itself be null.
        String version = "ERROR";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {

        }

        return version;
    }

    private TaoLiveVideoViewConfig initConfig() {
        Intent intent = this.getIntent();
        TaoLiveVideoViewConfig builder;
        // With a "config" extra, the whole config comes from its JSON through fastjson and none of
        // the defaults below apply. Without it, a fixed default config is built.
        if (intent.hasExtra("config")) {
            configStr = intent.getStringExtra("config");
            builder = JSON.parseObject(configStr, TaoLiveVideoViewConfig.class);
        } else {
            builder = new TaoLiveVideoViewConfig("TBLIVE");
            builder.mScenarioType = 2;
            builder.mScaleType = 0;
            builder.mPlayerType = 3;
        }

        return builder;
    }


    private void initVideoView() {
        TaoLiveVideoViewConfig liveVideoViewConfig = initConfig();
        mVideoView = (TaoLiveVideoView) findViewById(R.id.video_view);
        // A "token" extra overrides the token in either config before the view receives it.
        if (getIntent().hasExtra("token")) liveVideoViewConfig.mToken = getIntent().getStringExtra("token");
        mVideoView.initConfig(liveVideoViewConfig);
        int with = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        lp.width = with;
        // For example, a screen 1080 px wide gives 1080 / 0.575 ≈ 1878.26, which the cast
        // truncates to 1878 px high.
        lp.height = (int) (with / aspectRatio);
        // Only scenario type 2 gets a PlayerController. The default config uses 2; a JSON config
        // may not.
        if (liveVideoViewConfig.mScenarioType == 2) {
            controller = new PlayerController(this, mVideoView);
            controller.setDefaultControllerHolder();
        }
    }

    /**
     * Static join point description for onCreate, filled once by ajc$preClinit and reused by each
     * onCreate call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VideoViewActivity.java", VideoViewActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.video.VideoViewActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 46);
    }

    // The body runs in onCreate_aroundBody0, wrapped by PermissionAspect's around advice.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspectOf = PermissionAspect.aspectOf();
            // The closure's state holds the activity, Bundle and join point at indexes 0, 1 and 2,
            // which VideoViewOnCreateClosure.run reads back. The body runs only when the aspect
            // proceeds.
            ProceedingJoinPoint proceedingJoinPoint = new VideoViewOnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648);
            aspectOf.aroundActivityOnCreate(proceedingJoinPoint);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes super.onCreate to the static body, where it runs before setContentView.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
