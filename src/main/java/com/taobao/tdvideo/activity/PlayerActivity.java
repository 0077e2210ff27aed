/*
 * Plays one course video. create takes the course id from a launch URI or from intent extras,
 * restores the saved watch record, and then either plays a local offline copy or fetches the
 * course details in a background task and builds the stream URL from them. TDVideoController
 * drives playback and reports back through the TDMediaControlInterface methods, which update
 * couresData, the watch-record and offline databases and the info panel. The stored screen size
 * and the requested orientation choose between a portrait layout, where the video is three
 * quarters of the width tall, and a landscape fullscreen layout. Lifecycle hooks pause and resume
 * the controller and a screen wake lock, and destroy saves the position and reports statistics.
 */
package com.taobao.tdvideo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.customview.TDActionBar;
import com.taobao.tdvideo.customview.TDActionBar.TDActionBarInterface;
import com.taobao.tdvideo.customview.TDVideoController;
import com.taobao.tdvideo.customview.TDVideoController.TDMediaControlInterface;
import com.taobao.tdvideo.customview.TDVideoView;
import com.taobao.tdvideo.db.FileCacheDB;
import com.taobao.tdvideo.db.OfflineCourseDB;
import com.taobao.tdvideo.db.PreferenceDB;
import com.taobao.tdvideo.db.WatchrecordDB;
import com.taobao.tdvideo.manager.OfflineDataManager;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.model.CourseCenterProvider;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilTime;

import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.json.JSONTokener;

@EActivity(R.layout.activity_player)
public class PlayerActivity extends BaseActivity implements
        TDActionBarInterface, TDMediaControlInterface {
    @ViewById(R.id.action_bar)
    protected TDActionBar actionBar;

    @ViewById(R.id.busy_mask)
    protected View busy_mask;

    @ViewById(R.id.video_player)
    TDVideoController videoController;

    @ViewById(R.id.course_player)
    private TDVideoView videoView;

    @ViewById(R.id.info_layout)
    private LinearLayout infoLayout;

    @ViewById(R.id.duration)
    private TextView durationView;

    @ViewById(R.id.title)
    private TextView titleView;

    @ViewById(R.id.teacher)
    private TextView teacherView;

    @ViewById(R.id.view_count)
    private TextView viewCountView;

    @ViewById(R.id.summary)
    private TextView summaryView;

    @ViewById(R.id.collect_layout)
    private LinearLayout collectLayout;

    @ViewById(R.id.collect_icon)
    private ImageView collectIcon;

    @ViewById(R.id.collect_text)
    private TextView collectText;

    @ViewById(R.id.download_layout)
    private LinearLayout downloadLayout;

    @ViewById(R.id.download_icon)
    private ImageView downloadIcon;

    @ViewById(R.id.download_text)
    private TextView downloadText;

    /**
     * Static, so every instance shares them; updateScreenSize refreshes both in create and on each
     * configuration change, and onTouchEvent compares them to tell landscape from portrait.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Built in create, enabled in resume, disabled in pause and dropped in destroy.
     */
    private OrientationEventListener orientationListener;

    /**
     * True when OfflineCourseDB holds a stored copy of courseId; create and tDMediaStart then skip
     * the network and play the local copy.
     */
    private boolean offline;
    /**
     * Current collect state; tDMediaCollect flips it and setCollect mirrors it on screen and in
     * the controller.
     */
    private boolean collected;
    /**
     * Set only in onPostExecute after the online details are parsed, so collect and download
     * requests do nothing before that and never do in offline mode.
     */
    private boolean courseLoaded;
    CouresData couresData;
    /**
     * Written only by fullscreenOnClick; entering fullscreen clears portraitAvailable and leaving
     * it clears landscapeAvailable, and nothing in this class sets either back to true.
     */
    boolean fullscreen = false;
    boolean fullscreenToggled = false;
    boolean portraitAvailable = true;
    boolean landscapeAvailable = true;
    /**
     * True for URI launches or when the "qrcode" extra is set; destroy reports it with the play
     * statistics.
     */
    private boolean fromQrcode = false;
    /**
     * Created once in resume and reused; acquired on every resume and released on every pause.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * True when the activity was started with a data URI; back then opens MainActivity instead of
     * just finishing.
     */
    private boolean hasIntentData = false;

    String courseId = null;

    /**
     * Makes tDMediaError show at most one dialog per activity instance.
     */
    private boolean errorShown = false;
    /**
     * Why the screen closed; the failure paths set it before calling back or finish, and back only
     * fills in a default when it is still null.
     */
    String errorMessage = null;

    /**
     * Passed to BaseActivity$BaseAsyncTask and handed back to onPreExecute, doInBackground and
     * onPostExecute, where each method branches on it.
     */
    private final int TASK_LOAD_COURSE = 1, TASK_LOAD_OFFLINE = 2;

    /**
     * Copies couresData into the controller and the info panel; used both for offline playback in
     * create and after the online details are parsed, then makes the panel visible.
     */
    private void bindCourseInfo() {
        if (couresData.pic != null) {
            videoController.setDefaultImg(couresData.pic);
        }
        summaryView.setText(couresData.summary);
        // The teacher line is hidden when there is no author name or when the author is the fixed
        // default name compared here.
        if (couresData.author_name == null
                || couresData.author_name.equals("淘宝大学")) {
            teacherView.setVisibility(View.GONE);
        } else {
            teacherView.setText("讲师：" + couresData.author_name);
        }
        videoController.setTitle(couresData.title + "");
        titleView.setText("标题：" + couresData.title);
        viewCountView.setText("观看人数：" + couresData.view_count);
        infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Logs with the throwable, which may be null, and posts the dialog through runOnUiThread,
     * because doInBackground calls this as well as UI-thread code.
     */
    private void showError(String message, Throwable e) {
        Log.e(PlayerActivity.class.getSimpleName(), message, e);
        runOnUiThread(new ShowErrorRunnable(this, message));
    }

    /**
     * Width and height come from the current display and swap when the device rotates, which is
     * why onConfigurationChanged calls this again.
     */
    private void updateScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Hands the mobile-network prompt and the continue, cancel, retry and close callbacks to
     * CheckNet.netWorkHandle; tDMediaStart calls this on every online start.
     */
    private void confirmMobileNetwork() {
        CheckNet.netWorkHandle(this, "您正在使用2G/3G视频，是否继续启动？",
                new MobilePlayContinueCallback(this),
                new MobilePlayCancelCallback(this),
                new MobilePlayRetryCallback(this),
                new MobilePlayCloseCallback(this));
    }

    /**
     * A launch that never went through SplashActivity opens it; otherwise a URI launch returns to
     * MainActivity; in every case this activity finishes.
     */
    @Override
    public void back() {
        if (errorMessage == null) {
            errorMessage = "点击返回";
        }

        if (!TDvideoApplication.getApplication().isStartedSplashActivity) {
            startActivity(new Intent(this, SplashActivity.class));
        } else if (hasIntentData) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void create(Bundle savedInstanceState) {

        try {
            // A null intent ends the activity before any view or database work.
            Intent intent = getIntent();
            if (intent == null) {
                errorMessage = "intentIsNull";
                finish();
                return;
            }
            Uri data = intent.getData();
            // A data URI carries the id as its "id" query parameter; ids starting with "C" are
            // loaded through the pccourse service, and for them a saved access token becomes the
            // session when the splash screen was skipped.
            if (data != null) {
                courseId = data.getQueryParameter("id");
                hasIntentData = true;
                if (courseId != null && courseId.startsWith("C")) {
                    String access_token = PreferenceDB
                            .queryValue("top.access_token");
                    if (!TDvideoApplication.getApplication().isStartedSplashActivity
                            && access_token != null) {
                        Conf.TOP.setSession(access_token);
                    }
                }
                // Every URI launch counts as a QR-code launch in the statistics.
                fromQrcode = true;
            } else {
                courseId = getIntent().getStringExtra("id");
                fromQrcode = getIntent().getBooleanExtra("qrcode", false);
            }
            if (courseId != null && !"".equals(courseId)) {
                couresData = WatchrecordDB.queryWatchrecored(courseId);
                // 已基本看完的记录从头开始播放: watched is the position in milliseconds,
                // play_time the length in seconds; within 3 s of the end counts as seen
                if (couresData.play_time > 0
                        && couresData.watched >= (couresData.play_time - 3) * 1000L) {
                    WatchrecordDB.updateWatched(couresData, 0L);
                    // playing starts from couresData.watched, so it is reset as well
                    couresData.watched = 0;
                }
            } else {
                showError("抱歉,该课程无法播放!", null);
            }

            // Needs couresData from the watch-record lookup above.
            offline = OfflineCourseDB.existOfflinedCoures(courseId);
            // A missing author_name means the watch record has no full details, so they are filled
            // from the offline course table.
            if (offline && couresData.author_name == null) {
                OfflineCourseDB.queryCouresData(couresData);
            }

            // Always replaced by the "intentUrl" extra, which gives null when the extra is absent.
            couresData.url = getIntent().getStringExtra("intentUrl");
            // The picture from the record wins; the "pic" extra is used only when the record's
            // picture is null or empty.
            if (couresData.pic == null || "".equals(couresData.pic)) {
                couresData.pic = getIntent().getStringExtra("pic");
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            updateScreenSize();
            int screenWidth = PlayerActivity.screenWidth;
            // Portrait video height is three quarters of the width, e.g. a 1080 px wide screen
            // gives 1080 * 3 / 4 = 810 px.
            int videoHeight = screenWidth * 3 / 4;

            videoController.init(this, videoView, false);
            videoController.layout(screenWidth, videoHeight,
                    TDVideoController.ORIENTATION_PORTRAIT_TAG);
            videoController.isOffline(offline);

            collected = couresData.isCollected();
            setCollect(collected);
            // Download shows as done or not depending on whether
            // OfflineCourseDB.existOffliningCoures lists this course.
            if (Build.VERSION.SDK_INT <= 13) {
                // API 13 及以下隐藏离线功能
                downloadLayout.setVisibility(View.GONE);
            } else {
                boolean isOffline = OfflineCourseDB
                        .existOffliningCoures(couresData.id);
                setDownload(isOffline);
            }

            orientationListener = new PortraitOrientationListener(this, this);

            actionBar.setTdaActionBarInterface(this);
            actionBar.init();
            actionBar.showBackBtn();
            actionBar.setBackBtnIcon(R.drawable.icon_actionbar_close);
            actionBar.hideActionLine();
            // A fully transparent bar lies over the video instead of hiding it.
            actionBar.setBackgroundColor("#00000000");

            collectLayout.setOnClickListener(new CollectClickListener(this));
            downloadLayout.setOnClickListener(new DownloadClickListener(this));

            // Offline playback needs no request: the panel is shown at once, the source URL is
            // read from FileCacheDB by id, and the local file path is found later in tDMediaStart.
            if (offline) {
                busy_mask.setVisibility(View.GONE);
                collectLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                couresData.originalUrl = FileCacheDB
                        .queryOriginalUrlByFileId(courseId);
                videoView.setPlayerMode(2);
                bindCourseInfo();
                return;
            }
            // Online details are fetched only with a network; without one an error is shown and no
            // task starts.
            if (CheckNet.netAvailable(this)) {
                new BaseActivity$BaseAsyncTask(this, TASK_LOAD_COURSE, this).execute();
            } else {
                showError("当前无网络，请检查网络后重新连接", null);
                return;
            }
        } catch (Exception e) {
            errorMessage = "播放出错,请重新尝试!";
            Util.tipToask(getApplicationContext(), errorMessage);
            finish();
        }
    }

    /**
     * Does nothing when no course was set up; otherwise reports played time and length, releases
     * the controller, and saves the current position only while play_time is positive.
     */
    @Override
    public void destroy() {
        if (couresData == null) {
            return;
        }
        UTStaManager.addVideoPlay(couresData.id, fromQrcode,
                String.valueOf(videoController.getPlayed()), "" + couresData.play_time);
        videoController.onDestroy();
        orientationListener = null;
        // tdMediaCompletion sets play_time to -1, so a finished video keeps the watched value 0 it
        // was given instead of its end position.
        if (couresData.play_time > 0) {
            WatchrecordDB.updateWatched(couresData,
                    videoController.getCurrentPosition());
        }
    }

    /**
     * Background half of the task: course loading returns the parsed response object or null,
     * offline loading returns the local playlist path or a string starting with "error:".
     */
    @Override
    protected Object doInBackground(int what) {
        Object result = null;
        if (what == TASK_LOAD_COURSE) {
            try {
                String responseString;
                // A "C" id is sent without its prefix, e.g. "C123" is requested as "123"; other
                // ids are sent unchanged to the plain course service.
                if (couresData.id.startsWith("C")) {
                    responseString = CourseCenterProvider.callService(
                            "taobao.elearning.wireless.pccourse.get", false,
                            "id", couresData.id.substring(1));
                } else {
                    responseString = CourseCenterProvider.callService(
                            "taobao.elearning.wireless.course.get", false,
                            "id", couresData.id);
                }
                // A reply that is not a JSON object throws here and is reported through showError,
                // leaving result null.
                JSONObject json = (JSONObject) new JSONTokener(responseString).nextValue();
                if (json == null) {
                    Util.tipToask(getApplicationContext(), "抱歉,无法下载该课程数据!");
                    errorMessage = "抱歉,无法下载该课程数据!";
                    back();
                } else {
                    result = json;
                }
            } catch (Throwable e) {
                showError("抱歉,无法下载该课程数据", e);
            }
        } else if (what == TASK_LOAD_OFFLINE) {
            result = OfflineDataManager.getM3u8LocalPath(couresData.originalUrl);
        }
        return result;
    }

    /**
     * Only requests the new orientation; the layout changes later in onConfigurationChanged when
     * the system reports the rotation.
     */
    protected void fullscreenOnClick() {
        fullscreenToggled = true;
        if (!fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullscreen = true;
            portraitAvailable = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreen = false;
            landscapeAvailable = false;
        }
    }

    /**
     * Consumes the back key so that it follows the same navigation as the action bar's back
     * button.
     */
    @Override
    protected boolean keyBack() {
        back();
        return true;
    }

    /**
     * Volume keys also notify the controller, and every key is still passed on to the base class.
     */
    @Override
    protected boolean keyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            videoController.tDMediaVoiceSeekTo();
        }
        return super.keyDown(keyCode, event);
    }

    /**
     * Landscape fills the whole screen and hides the action bar, e.g. 1920 x 1080; portrait
     * restores the bar and the width-by-three-quarters area.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateScreenSize();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actionBar.setVisibility(View.GONE);
            videoController.layout(screenWidth, screenHeight,
                    TDVideoController.ORIENTATION_LANDSCAPE_TAG);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actionBar.setVisibility(View.VISIBLE);
            videoController.layout(screenWidth, (screenWidth * 3 / 4),
                    TDVideoController.ORIENTATION_PORTRAIT_TAG);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * For course loading the reply holds one of the two course response keys or an error_response;
     * course data is handled first, then the error sub_code picks the message, and any parse
     * failure falls to the catch.
     */
    @Override
    protected void onPostExecute(int what, Object result, Map param) {
        JSONObject courseJson = null;
        JSONObject error = null;
        if (what == TASK_LOAD_COURSE) {
            busy_mask.setVisibility(View.GONE);
            if (result != null) {
                try {
                    JSONObject response = (JSONObject) result;
                    if (!response.isNull("elearning_wireless_course_get_response")) {
                        JSONObject jsonObject = response
                                .getJSONObject("elearning_wireless_course_get_response");
                        courseJson = jsonObject;
                    } else if (!response.isNull("elearning_wireless_pccourse_get_response")) {
                        JSONObject jsonObject = response
                                .getJSONObject("elearning_wireless_pccourse_get_response");
                        courseJson = jsonObject;
                    }
                    if (!response.isNull("error_response")) {
                        error = response.getJSONObject("error_response");
                    }
                    // When both a course object and an error are present, the course is used.
                    if (courseJson != null) {
                        JSONObject course = courseJson.getJSONObject("course");
                        CouresData.parseCouresData(couresData, course);
                        bindCourseInfo();
                        // The "video" value is appended to a fixed base path: API 13 and below
                        // gets an .mp4 URL with player mode 1 and no download, newer systems get
                        // an .m3u8 URL with mode 2.
                        String string = course.getString("video");
                        if (Build.VERSION.SDK_INT <= 13) {
                            // API 13 及以下使用mp4格式
                            videoView
                                    .setPlayerMode(1);
                            couresData.originalUrl = "http://cloud.video.taobao.com/play/u/675488653/p/1/e/6/t/1/"
                                    + string + ".mp4";
                            courseLoaded = true;
                            collectLayout.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.GONE);
                        } else {
                            videoView
                                    .setPlayerMode(2);
                            couresData.originalUrl = "http://cloud.video.taobao.com/play/u/675488653/p/1/e/3/t/1/"
                                    + string + ".m3u8";
                            UtilLog.debugLog(getClass(), couresData.id
                                    + "videoUrl: " + couresData.originalUrl);
                            // The playlist URL is stored under the course id with an expiry one
                            // day after now.
                            FileCacheDB.insertRootUrl(couresData.originalUrl,
                                    couresData.id, System.currentTimeMillis()
                                            + UtilTime.getOneDayMillisecond());
                            courseLoaded = true;
                            collectLayout.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (error != null) {
                        // getString throws when sub_code is missing, which sends the case to the
                        // catch below.
                        String sub_code = error.getString("sub_code");
                        if (sub_code.equals("isp.not-published-error")) {
                            Util.tipToask(getApplicationContext(), "亲，很抱歉，该课程已下架，扫一扫其他课程吧");
                            errorMessage = "亲，很抱歉，该课程已下架，扫一扫其他课程吧";
                            back();
                        } else if (sub_code.equals("isp.not-logged-in-error")) {
                            Util.tipToask(getApplicationContext(),
                                    "亲，登录淘宝账户后即可同步您的已购课程至手机哦");
                            errorMessage = "亲，登录淘宝账户后即可同步您的已购课程至手机哦";
                            back();
                        } else if (sub_code.equals("isp.not-buy-yet-error")) {
                            Util.tipToask(getApplicationContext(), "亲，该账户未购买此课程，请您更换账户重新登录哦");
                            errorMessage = "亲，该账户未购买此课程，请您更换账户重新登录哦";
                            back();
                        } else if (sub_code.equals("isp.invalid-date-error")) {
                            Util.tipToask(getApplicationContext(),
                                    "亲，您购买的课程已过期，重新购买后扫码即可同步到手机哦");
                            errorMessage = "亲，您购买的课程已过期，重新购买后扫码即可同步到手机哦";
                            back();
                        } else {
                            Util.tipToask(getApplicationContext(), "抱歉,无法观看该课程");
                            errorMessage = "抱歉,无法观看该课程 " + sub_code;
                            back();
                        }
                    } else {
                        Util.tipToask(getApplicationContext(), "抱歉,无法观看该课程数据");
                        errorMessage = "抱歉,无法观看该课程 未知错误";
                        back();
                    }
                } catch (Exception e) {
                    // A "C" course with no saved access token gets the "login" message instead of
                    // the download error.
                    if (couresData.id.startsWith("C")
                            && PreferenceDB.queryValue("top.access_token") == null) {
                        showError("login", e);
                    } else {
                        showError("抱歉,无法下载该课程数据", e);
                    }
                }
            }
        } else if (what == TASK_LOAD_OFFLINE) {
            // Offline loading: null means no path was found; a result starting with "error:" means
            // the local data is damaged, so the offline record and cached files are deleted;
            // otherwise playback starts at the saved position.
            String localPath = null;
            if (result == null) {
                Util.tipToask(getApplicationContext(), "播放异常,请重新尝试!");
                errorMessage = "播放异常--offline";
                back();
                return;
            }
            if (result.toString().startsWith("error:")) {
                OfflineCourseDB.deleteCoures(couresData.id);
                FileCacheDB.delFile(couresData.id);
                Util.tipToask(getApplicationContext(), "离线视频数据被损坏,已删除离线视频,请重新下载或播放!");
                errorMessage = "离线视频数据被损坏,已删除离线视频,请重新下载或播放!";
                back();
            } else {
                localPath = result.toString();
                videoController.startPlay(localPath, couresData.watched);
            }
        }
    }

    /**
     * Only course loading shows the busy mask; offline loading relies on the controller's progress
     * view shown in tDMediaStart.
     */
    @Override
    protected void onPreExecute(int what) {
        if (what == TASK_LOAD_COURSE) {
            busy_mask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Width above height is taken as landscape; in portrait only touches inside the video area go
     * to the controller, e.g. with width 1080 a touch at y = 900 goes straight to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 横屏时交给播放器处理，竖屏时只处理视频区域内的触摸
        return (screenWidth > screenHeight ? videoController
                .onTouchEvent(event) : event.getY() <= (screenWidth * 3 / 4)
                && videoController.onTouchEvent(event)) ? true : super
                .onTouchEvent(event);
    }

    @Override
    protected String pageIdentifier() {
        return courseId;
    }

    /**
     * The release is wrapped because it throws when the lock is null or not held, and any
     * exception there is ignored.
     */
    @Override
    protected void pause() {
        videoController.onPause();
        orientationListener.disable();
        try {
            wakeLock.release();
        } catch (Exception e) {
        }
    }

    /**
     * Creates a screen-bright wake lock on first resume and acquires it on every resume, keeping
     * the screen on while the player is visible.
     */
    @Override
    protected void resume() {
        videoController.onResume();
        orientationListener.enable();
        try {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                        "com.taobao.tdvideo");
            }
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    /**
     * The action bar here has no right-hand action, so this is left empty.
     */
    @Override
    public void rightAction(int what) {

    }

    /**
     * Switches the collect icon between the collected and not-collected images and passes the
     * state to the controller.
     */
    public void setCollect(boolean collected) {
        if (collected) {
            collectIcon.setBackgroundResource(R.drawable.icon_collected);
            collectText.setTextColor(Color.parseColor("#fd7c18"));
        } else {
            collectIcon.setBackgroundResource(R.drawable.icon_collection);
            collectText.setTextColor(Color.parseColor("#fd7c18"));
        }
        videoController.setCollect(collected);
    }

    /**
     * Sets the label to "已下载" or "下载" from the flag and passes the state to the controller.
     */
    public void setDownload(boolean isOffline) {
        if (isOffline) {
            downloadIcon.setBackgroundResource(R.drawable.icon_downloaded);
            downloadText.setTextColor(Color.parseColor("#fd7c18"));
            downloadText.setText("已下载");
        } else {
            downloadIcon.setBackgroundResource(R.drawable.icon_downloaded);
            downloadText.setTextColor(Color.parseColor("#fd7c18"));
            downloadText.setText("下载");
        }
        videoController.setDownload(isOffline);
    }

    @Override
    protected void stop() {
        videoController.onStop();
    }

    /**
     * couresData.collect receives the state before the toggle; the flag is then flipped, the
     * statistics event logged and the toast shown.
     */
    @Override
    public void tDMediaCollect() {
        if (courseLoaded) {
            couresData.collect(collected);
            if (collected) {
                collected = false;
                UTStaManager.addCtrlClicked("cancleCollect");
                Util.tipToaskShort(getApplicationContext(), "取消成功，已从“我的收藏”中移除");
            } else {
                collected = true;
                Util.tipToaskShort(getApplicationContext(), "收藏成功，可到“我的收藏”中查看");
                UTStaManager.addCtrlClicked("collect");
                UTStaManager.addCCount(couresData.id);
            }
            setCollect(collected);
        }
    }

    /**
     * Only courses not already in the offline table start the download prompt, which is passed to
     * CheckNet with the download callbacks.
     */
    @Override
    public void tDMediaDownload() {
        if (courseLoaded) {
            if (!OfflineCourseDB.existOffliningCoures(couresData.id)) {
                UTStaManager.addCtrlClicked("download");
                CheckNet.netWorkHandle(this, "当前网络环境为2g/3g，可能会耗费较多流量，是否确定下载？",
                        new DownloadConfirmCallback(this),
                        new DownloadCancelCallback(this),
                        new DownloadRetryCallback(this),
                        new DownloadCloseCallback(this));

            }
        }
    }

    /**
     * The raw result is cut to 130 characters for errorMessage, e.g. a 200-character result keeps
     * its first 130; if the dialog cannot be shown, a toast and back take its place.
     */
    @Override
    public void tDMediaError(String message, String result) {
        try {
            errorMessage = "tDMediaError: "
                    + (result != null && result.length() > 130 ? result
                            .substring(0, 130) : result);
            if (!errorShown) {
                errorShown = true;
                new AlertDialog.Builder(this)
                        .setTitle("对不起")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("知道了",
                                new ErrorDialogOkListener(this)).show();
            }
        } catch (Exception e) {
            Util.tipToask(getApplicationContext(), "播放错误,请重新尝试!");
            errorMessage = "tDMediaError: " + e.getMessage();
            back();
        }
    }

    /**
     * Both screen callbacks toggle; fullscreenOnClick picks the direction from the fullscreen
     * flag.
     */
    @Override
    public void tDMediaFullScreen() {
        fullscreenOnClick();
    }

    @Override
    public void tDMediaNormalScreen() {
        fullscreenOnClick();
    }

    /**
     * Duration arrives in milliseconds: 754000 ms gives play_time 754 s and shows 754000 / 60000 =
     * 12 minutes by integer division; the record is then saved with the current time and a watch
     * is counted.
     */
    @Override
    public void tDMediaPrepared(long duration) {
        UtilLog.debugLog(this.getClass(), "tDMediaPrepared");
        busy_mask.setVisibility(View.GONE);
        couresData.play_time = (int) (duration / 1000);
        couresData.gmt_create = System.currentTimeMillis();
        durationView.setText("时长:  " + duration / (1000 * 60) + "分钟");
        durationView.setVisibility(View.VISIBLE);
        WatchrecordDB.insert(couresData);
        UTStaManager.addWCount(couresData.id);
    }

    /**
     * A null source URL ends playback at once; offline courses then resolve the local path in the
     * background, and online ones go through the mobile-network prompt.
     */
    @Override
    public void tDMediaStart() {
        if (couresData.originalUrl == null) {
            Util.tipToask(getApplicationContext(), "播放错误,请重新尝试!");
            errorMessage = "tDMediaStart: couresData.originalUrl is null";
            back();
            return;
        }

        if (offline) {
            videoController.showProgress();
            new BaseActivity$BaseAsyncTask(this, TASK_LOAD_OFFLINE, this).execute();
        } else {
            confirmMobileNetwork();
        }
    }

    /**
     * play_time -1 makes destroy skip saving the end position, and watched 0 makes the next visit
     * start at the beginning.
     */
    @Override
    public void tdMediaCompletion() {
        errorMessage = "播放完成";
        couresData.play_time = -1;
        WatchrecordDB.updateWatched(couresData, 0L);
        back();
    }
}
