/*
 * Extends EditText to show and edit rich text in which images and voice clips are stored inline as
 * JSON tags wrapped in a marker. setRichText parses the tags on a background AsyncTask. Each tag's
 * text is covered by a span that draws either an image or a voice clip; an image that cannot be
 * fetched at once shows a gray placeholder, which replaceRealImageSpan later swaps for the real
 * bitmap. The tag text stays in the content, so getAllImageHolder can parse it again, and the add
 * methods insert the same tags at the cursor while editing. Voice playback state is shared through
 * mVoiceImageSpan, voiceTask and mCanableStoped, and mHandler redraws the playing span every 300
 * ms until it is stopped.
 */
package com.taobao.tdvideo.ui.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.djonce.voicemanager.VoiceError;
import com.djonce.voicemanager.VoiceListener;
import com.djonce.voicemanager.VoiceTask;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.ImageUtils;
import com.taobao.tdvideo.core.utils.Luban;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.ui.ViewDisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 自定义组合TextView
 */
@SuppressLint("AppCompatCustomView")
public class DaxueRichTextView extends EditText implements RichRerclyerable {


    /**
     * Format template for an image tag; the three %s slots take the source, width and height, and
     * the JSON between the markers is what ParseRichTextTask later reads back into an ImageHolder.
     */
    public static String IMAGE_TAG = "<⁂∰⏇>{\"target\":\"image\",\"src\":\"%s\",\"width\":%s,\"height\":%s}</⁂∰⏇>";
    /**
     * Voice tag template with slots for the source and the duration, filled by addVoiceToRichText.
     */
    public static String ADIUO_TAG = "<⁂∰⏇>{\"target\":\"audio\",\"src\":\"%s\",\"duration\":%s}</⁂∰⏇>";

    /**
     * Non-greedy, so two tags in one text match separately instead of as one match from the first
     * opening marker to the last closing one; group 1 is the JSON body.
     */
    public static Pattern DAXUE_GROUP_TAG = Pattern.compile("<⁂∰⏇>(.*?)</⁂∰⏇>");

    private static final String TAG = DaxueRichTextView.class.getSimpleName();

    private Context mContext;
    //默认图片height
    private int mDefaultHeight;
    /**
     * Handler message codes: PLAY is a self-repeating 300 ms redraw tick, STOP cancels pending
     * ticks, and CLEAR drops every queued message and restarts the tick.
     */
    private final int MSG_PLAY_RECORD = 0;
    private final int MSG_STOP_RECORD = -1;
    private final int MSG_CLEAR_RECORD = -2;

    /**
     * Last task started by setRichText; kept so onDestroy can cancel it.
     */
    private ParseRichTextTask asyncGenerateTask;

    public DaxueRichTextView(Context context) {
        super(context, null);
        init(context);
    }

    public DaxueRichTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public DaxueRichTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Starts at the raw screen width, but init replaces it with the screen width less 24dp, the
     * width every rendered or inserted image is scaled to.
     */
    private int mEditMaxWidth = ViewDisplayUtils.screenWidth;

    private void init(Context context) {
        ViewDisplayUtils.init(context);
        this.mContext = context;
        // Example: if screenWidth is 1080 and dip2px(24f) returns 72, the max width is 1008 and
        // the default height is 1008*9/16 = 567, a 16:9 box used for images from setRichText.
        mEditMaxWidth = ViewDisplayUtils.screenWidth - ViewDisplayUtils.dip2px(24f);
        mDefaultHeight = mEditMaxWidth * 9 / 16;
    }


    public void setRichText(String str) {

        // The clickable movement method lets span onClick callbacks fire; onTouchEvent swaps it
        // for scrolling between a down event and the matching up event.
        setMovementMethod(ClickableMovementMethod.getInstance());

        // Parsing and image loading run off the UI thread; the result is applied with setText in
        // onPostExecute, replacing whatever text is shown.
        asyncGenerateTask = new ParseRichTextTask(str);
        asyncGenerateTask.execute();
    }


    class ParseRichTextTask extends AsyncTask<Void, Void, Spannable> {

        String source;

        public ParseRichTextTask(String source) {
            this.source = source;
        }

        @Override
        protected Spannable doInBackground(Void... params) {
            return buildSpannable(params);
        }

        @Override
        protected void onPostExecute(Spannable spannable) {
            showResult(spannable);
        }

        protected Spannable buildSpannable(Void... params) {
            // The builder starts as a copy of the source, and the matcher runs on the unchanged
            // source, so match offsets stay valid only because each delete is followed by an
            // insert of text of the same length at the same start.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(source);
            //匹配出所有匹配的tag
            String tempJson = source;
            Matcher matcher = DAXUE_GROUP_TAG.matcher(tempJson);
            while (matcher.find()) {
                String group = matcher.group(0).trim();
                String json = matcher.group(1).trim();
                ImageHolder imageHolder = JSON.parseObject(json, ImageHolder.class);
                // matcher.end() 代表着整个子序列中最后一个字符之后的位置
                int start = matcher.start();
                int end = matcher.end();

                // Type 1 gets an image span and type 2 a voice span; any other type leaves the tag
                // text in place as plain text.
                if (1 == imageHolder.getType()) {// 图片

                    spannableBuilder.delete(start, end);// 删除原来的匹配数据
                    SpannableString spannableString;
                    // Without a src, the tag text is put back with no span and so shows as raw
                    // text.
                    if (group == null || imageHolder == null || imageHolder.getSrc() == null) {
                        spannableString = new SpannableString(group == null ? "" : group);
                    } else {
                        spannableString = new SpannableString(group);

                        // The tag's own width and height are overridden here, so every parsed
                        // image is fetched and drawn at the max width and the 16:9 default height,
                        // whatever size the tag records.
                        imageHolder.setWidth(mEditMaxWidth)
                                .setHeight(mDefaultHeight);
                        Bitmap bitmap = null;
                        try {
                            // The blocking get() is allowed only because this runs in
                            // doInBackground. If the load throws, the placeholder below is used
                            // instead.
                            Bitmap tempBitmap = Glide.with(mContext).load(imageHolder.getSrc()).asBitmap().into(imageHolder.getWidth(), imageHolder.getHeight()).get();
                            bitmap = ImageFactory.rotateAndScale(tempBitmap, 0, imageHolder.getWidth());
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        if (null == bitmap) {
                            // Fallback: a gray placeholder of the target size is shown now, and
                            // the asynchronous loader calls replaceRealImageSpan with the real
                            // bitmap when it arrives; a failed load leaves the placeholder in
                            // place.
                            bitmap = Bitmap.createBitmap(imageHolder.getWidth(), imageHolder.getHeight(), Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.parseColor("#d2d2d2"));
                            ImageLoaderCompat.load(mContext, imageHolder, new ImageLoaderCompat.LoadListener() {
                                @Override
                                public void onLoadCompleted(ImageHolder holder, Bitmap bitmap) {
                                    replaceRealImageSpan(holder, bitmap);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }

                        // The span covers the whole tag text, from 0 to its length, so the tag
                        // characters are replaced on screen by the bitmap.
                        spannableString.setSpan(new ImageClickableSpan(mContext, bitmap, imageHolder) {
                            @Override
                            public void onClick(ImageSpan imageSpan, String source) {
                                Log.e(TAG, " --- onClick ---");
                            }
                        }, 0, group.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    spannableBuilder.insert(start, spannableString);
                } else if (2 == imageHolder.getType()) {// 语音
                    spannableBuilder.delete(start, end);// 删除原来的匹配数据

                    SpannableString spannableString = new SpannableString(group);

                    // Fixed draw size for voice spans: 1000 by 400.
                    imageHolder.setWidth(500 * 2).setHeight(80 * 5);


                    spannableString.setSpan(new VoiceClickableSpan(mContext, imageHolder) {

                        @Override
                        public void onClick(ImageSpan imageSpan, String source) {
                            // Tapping a parsed voice span starts or stops playback through the
                            // shared voice state.
                            handleVoiceClickAction(imageSpan, imageHolder);
                        }
                    }, 0, group.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableBuilder.insert(start, spannableString);
                }
            }
            return spannableBuilder;
        }

        /**
         * Runs on the UI thread from onPostExecute; the spannable replaces the current text.
         */
        protected void showResult(Spannable spannable) {
            super.onPostExecute(spannable);
            setText(spannable);
        }
    }


    /**
     * Toggles playback for a tapped voice span. A second tap on the current span stops the running
     * task if its url matches and sets mCanableStoped, so the next invalidateDrawable drops the
     * span. A tap on another span clears the previous span's playing flag, marks the new one as
     * playing and starts a new VoiceTask. startVoiceAnim runs first in both cases.
     */
    private void handleVoiceClickAction(final ImageSpan imageSpan, final ImageHolder imageHolder) {
        startVoiceAnim();

        //当前点击回复语音时
        if (mVoiceImageSpan == imageSpan) {
            //若当前有语音正在播放时，则先停止播放
            if (voiceTask != null && voiceTask.getUrl().equals(imageHolder.getSrc())) {
                stopVoiceAnim();
                VoicePlayerCompat.stop(voiceTask);
            }
            // Marks the current span to be released after the next redraw in invalidateDrawable.
            mCanableStoped = true;
        } else {
            // Before switching, the previous span is redrawn as not playing: invalidateDrawable is
            // called while mVoiceImageSpan still points at it.
            if (mVoiceImageSpan != null) {
                ((VoiceClickableSpan) mVoiceImageSpan).setPlaying(false);
                //重置上一条ImageSpan
                invalidateDrawable(null);
            }

            mVoiceImageSpan = imageSpan;
            //更新音频运动图片资源
            ((VoiceClickableSpan) mVoiceImageSpan).setPlaying(true);

            // Completion and error both stop the animation, drop the task and set mCanableStoped,
            // so the span is released on the next redraw and a later tap on it starts a new task.
            voiceTask = new VoiceTask().setUrl(imageHolder.getSrc()).setListener(new VoiceListener() {
                @Override
                public void onStart(VoiceTask voiceTask) {
                    super.onStart(voiceTask);

                }

                @Override
                public void onComplete(VoiceTask voiceTask) {
                    stopVoiceAnim();
                    DaxueRichTextView.this.voiceTask = null;
                    mCanableStoped = true;

                }

                @Override
                public void onError(VoiceTask voiceTask, VoiceError error) {
                    super.onError(voiceTask, error);
                    stopVoiceAnim();
                    DaxueRichTextView.this.voiceTask = null;
                    mCanableStoped = true;
                }
            });
            VoicePlayerCompat.play(voiceTask);
        }
    }


    /**
     * Recycles the bitmap behind every ImageSpan that draws a BitmapDrawable, skipping any already
     * recycled; any exception is logged and ignored. The text has to be cleared or replaced
     * afterwards, as onDestroy does, because recycled bitmaps can no longer be drawn.
     */
    protected void onClear() {
        //清理缓存的图片
        try {
            Spannable spannable = getText();
            ImageSpan[] mask = spannable.getSpans(0, spannable.length(), ImageSpan.class);
            if (mask.length > 0) {
                for (ImageSpan span : mask) {
                    if (null != span && span.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) span.getDrawable()).getBitmap();
                        if (null != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps placeholders for a loaded bitmap. Posting runs the edit on the view's UI thread,
     * whatever thread the loader calls back on. Every ImageClickableSpan whose holder has the same
     * src is replaced, so repeated images are all updated from one load.
     */
    private void replaceRealImageSpan(final ImageHolder imageHolder, final Bitmap bitmap) {

        post(new Runnable() {
            @Override
            public void run() {
                Spannable spannable = getText();
                ImageClickableSpan masks[] = spannable.getSpans(0, spannable.length(), ImageClickableSpan.class);
                if (null != masks && masks.length > 0) {
                    for (ImageClickableSpan sp : masks) {
                        if (imageHolder.getSrc().equals(sp.getHolder().getSrc())) {
                            // The range is read before removal, because getSpanStart returns -1
                            // once the span is detached.
                            int start = spannable.getSpanStart(sp);
                            int end = spannable.getSpanEnd(sp);
                            spannable.removeSpan(sp);
                            // The old span's bitmap is recycled before its replacement is set over
                            // the same range.
                            if (sp != null && sp.getDrawable() != null && sp.getDrawable() instanceof BitmapDrawable) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) sp.getDrawable();
                                if (null != bitmapDrawable.getBitmap() && !bitmapDrawable.getBitmap().isRecycled()) {
                                    bitmapDrawable.getBitmap().recycle();
                                }
                            }
                            // The replacement span tracks an analytics event on click, in place of
                            // the log call of the span built during parsing.
                            spannable.setSpan(new ImageClickableSpan(mContext, bitmap, sp.getHolder()) {
                                @Override
                                public void onClick(ImageSpan imageSpan, String source) {
                                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_DETAIL_TU_PIAN);
                                }
                            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // setText applies the edited spannable again, so the layout is measured with the
                // new bitmap.
                setText(spannable);
            }
        });
    }

    /***
     * -----------语音处理--------------------------------
     ***/
    /**
     * 当前正在播放的voice
     */
    private ImageSpan mVoiceImageSpan;

    /**
     * Created without a looper, so it runs on the looper of the thread that built the view. Each
     * message ends with invalidateDrawable, so the PLAY tick redraws the current voice span every
     * 300 ms until STOP or removal ends the chain.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //更新
            if (msg.what == MSG_PLAY_RECORD) {
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_RECORD, 300);
            } else if (msg.what == MSG_STOP_RECORD) {
                mHandler.removeMessages(MSG_PLAY_RECORD);
            } else if (msg.what == MSG_CLEAR_RECORD) {
                // CLEAR empties the queue before starting a fresh tick, so repeated taps do not
                // stack several tick chains.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_RECORD, 300);
            }
            invalidateDrawable(null);
            super.handleMessage(msg);
        }
    };

    /**
     * Overridden to refresh the voice span instead of a drawable: the argument is ignored, and
     * mVoiceImageSpan is set again on its own range with its own flags, which makes the text
     * redraw it in its current playing state. Returns early when there is no span or the text is
     * empty.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        //强制刷新VoiceImageSpan
        if (mVoiceImageSpan == null) {
            return;
        }
        Editable text = getText();
        if (TextUtils.isEmpty(text) || !(text instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) text;
        //重新设置ImageSpan以刷新显示
        int start = spannable.getSpanStart(mVoiceImageSpan);
        int end = spannable.getSpanEnd(mVoiceImageSpan);
        int flag = spannable.getSpanFlags(mVoiceImageSpan);
        // Negative offsets mean the span is no longer in the text, so it is not attached again.
        if (start >= 0 && end >= 0) {
            spannable.setSpan(mVoiceImageSpan, start, end, flag);
        }

        //从上次点击语音需要停止播放时，清空imageSpan.
        if (mCanableStoped) {
            // The release comes after the redraw, so a stopped span gets one last frame in its
            // non-playing state before it is forgotten.
            mVoiceImageSpan = null;
            mCanableStoped = false;
        }
    }

    /**
     * Set when the current voice span should be released on the next invalidateDrawable call.
     */
    private boolean mCanableStoped = false;

    /**
     * Task currently playing, or null once it completes or fails.
     */
    private VoiceTask voiceTask;

    /**
     * Restarts the 300 ms redraw loop through MSG_CLEAR_RECORD; the handler processes it after the
     * current UI-thread work returns.
     */
    public void startVoiceAnim() {
        mHandler.sendEmptyMessage(MSG_CLEAR_RECORD);
    }

    public void stopVoiceAnim() {
        // Clears the playing flag on every voice span, not only the current one; STOP then cancels
        // the tick loop and triggers one final redraw.
        VoiceClickableSpan[] voiceSpan = getText().getSpans(0, getText().length(), VoiceClickableSpan.class);
        if (voiceSpan != null && voiceSpan.length > 0) {
            for (VoiceClickableSpan sp : voiceSpan) {
                sp.setPlaying(false);
            }
        }
        mHandler.sendEmptyMessage(MSG_STOP_RECORD);
    }

    /***
     * -----------添加数据--------------------------------
     ***/
    public void addEditImage(Bitmap realBitmap, String source, int[] wh) {
        // Inserts an editor image as a tag whose text is covered by a plain ImageSpan of the
        // decoded bitmap, followed by a newline. Because the span is a plain ImageSpan,
        // getAllImageSpans does not return these images, while getImageCount does count them.
        SpannableString spannableString;
        ImageHolder imageHolder = new ImageHolder();
        String imageTag;
        try {
            // wh holds the width and height written into the tag; if formatting throws, a toast is
            // shown and nothing is inserted.
            imageTag = String.format(IMAGE_TAG, source, wh[0], wh[1]);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), "不支持特殊字符的文件名");
            return;
        }
        spannableString = new SpannableString(imageTag);
        spannableString.setSpan(new ImageSpan(mContext, realBitmap), 0, imageTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable editable = getText();
        int currentEditTextCusor = getSelectionStart();
        // With no selection, the image goes to the end of the text.
        if (currentEditTextCusor < 0) {
            currentEditTextCusor = editable.toString().length();
        }
        editable.insert(currentEditTextCusor, spannableString);
        // Example: cursor 5 and a 60-character tag put the tag at 5 to 65, a newline at 65 and the
        // cursor at 66.
        int endIndex = currentEditTextCusor + spannableString.length();
        editable.insert(endIndex, "\n");

        setText(editable);
        setSelection(endIndex + 1);
    }

    public void addImageToRichText(String path) {
        // The rotation comes from the file's EXIF data and is passed on, so the width and height
        // match how the image is shown.
        final int rotation = ImageUtils.getExifRotation(path);
        final int[] wh = new int[2];
        File file = new File(path);
        Bitmap bmp = getBitmapFromFile(file, rotation, wh);
        if (bmp != null) {
            addEditImage(bmp, path, wh);
        }
    }


    /**
     * Notified from the compressor's onFinish, whether or not compression succeeded.
     */
    public interface OnCompressListener {
        void onCompressed();
    }

    public void addCompressImageToRichText(String path, final OnCompressListener listener) {
        final int rotation = ImageUtils.getExifRotation(path);
        final int[] wh = new int[2];

        File file = new File(path);
        Log.e(TAG, "压缩前的文件大小：" + file.length());
        // Compresses before inserting. The rotation read from the original file is applied to the
        // compressed file, and the tag records the compressed file's path.
        Luban.get(getContext())
                .load(path)                       // 传入原图
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new Luban.OnCompressListener() {
                    @Override
                    public void onSuccess(File file) { // 压缩成功后调用，返回压缩后的图片文件
                        Log.e(TAG, "压缩后的文件大小：" + file.length());
                        Bitmap bmp = getBitmapFromFile(file, rotation, wh);
                        if (bmp != null) {
                            addEditImage(bmp, file.getAbsolutePath(), wh);
                        }
                    }

                    // On failure nothing is inserted; the listener is still called from onFinish.
                    @Override
                    public void onError(Throwable e) { // 当压缩过去出现问题时调用
                        //压缩失败

                    }

                    // 不管是否压缩成功都会调用的方法,调用压缩完成的回调
                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.onCompressed();
                        }
                    }
                }).launch();
    }

    /**
     * Returns true when the text before the cursor ends with a newline. Empty text gives false.
     * With text present and the cursor at 0, the prefix is empty and lastIndexOf gives -1, which
     * equals length - 1, so the result is true and no newline is added.
     */
    private boolean checkLastHasLine() {
        boolean isFlag = false;
        if (getText().toString().length() != 0) {
            Editable editable = getText();
            int currentEditTextCusor = getSelectionStart();
            String str = editable.toString().substring(0, currentEditTextCusor);
            int lastIndexOf = str.lastIndexOf("\n");
            if (lastIndexOf == str.length() - 1) {
                isFlag = true;
            }
        }
        return isFlag;
    }


    /**
     * Decodes a file for the editor in three steps: bounds only, then pixels with a sample size,
     * then rotation and scaling to the max width. wh receives the width and height as displayed,
     * so 90 and 270 swap them; any other rotation leaves w and wh at 0 and uses no subsampling.
     */
    private Bitmap getBitmapFromFile(File file, int rotation, int[] wh) {
        int w = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (rotation == 0 || rotation == 180) {
            w = options.outWidth;
            wh[0] = options.outWidth;
            wh[1] = options.outHeight;
        } else if (rotation == 90 || rotation == 270) {
            w = options.outHeight;
            wh[0] = options.outHeight;
            wh[1] = options.outWidth;
        }

        if (w > mEditMaxWidth) {
            // Integer division gives a coarse factor: a 3000 px wide image with a 1008 px max
            // decodes with sample size 3000/1008 = 2 and is then rescaled by rotateAndScale.
            options.inSampleSize = w / mEditMaxWidth;
        }
        options.inJustDecodeBounds = false;
        Bitmap realBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (realBitmap == null) {
            return null;
        }
        Bitmap bitmap = ImageFactory.rotateAndScale(realBitmap, rotation, mEditMaxWidth);

        realBitmap.recycle();

        System.gc();
        return bitmap;
    }


    /**
     * Inserts a voice tag at the cursor on its own line. A newline is added before it unless the
     * text is blank or the cursor already follows a newline, and a newline is always added after
     * it. Clicking the span tracks an analytics event and then toggles playback.
     */
    public void addVoiceToRichText(final String path, final int duration) {


        final ImageHolder imageHolder = new ImageHolder();
        imageHolder.setSrc(path);
        imageHolder.setDuration(duration);

        SpannableString spannableString;
        String imageTag;
        try {
            imageTag = String.format(ADIUO_TAG, path, duration);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        spannableString = new SpannableString(imageTag);

        spannableString.setSpan(new VoiceClickableSpan(mContext, imageHolder) {
            @Override
            public void onClick(ImageSpan imageSpan, String source) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_DETAIL_YU_YIN);
                handleVoiceClickAction(imageSpan, imageHolder);
            }

        }, 0, imageTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable editable = getText();
        int currentEditTextCusor = getSelectionStart();
        if (currentEditTextCusor < 0) {
            currentEditTextCusor = editable.toString().length();
        } else {
            if (getText().toString().trim().length() != 0) {
                // The post-increment puts the newline at the old cursor and moves the insert point
                // past it; for text "ab" with the cursor at 2, the newline goes to 2 and the tag
                // starts at 3.
                if (!checkLastHasLine())//判断之前是否有换行符
                    editable.insert(currentEditTextCusor++, "\n");
            }
        }
        editable.insert(currentEditTextCusor, spannableString);
        int endIndex = currentEditTextCusor + spannableString.length();
        editable.insert(endIndex, "\n");

        setText(editable);
        setSelection(endIndex + 1);
    }


    /**
     * True while ClickableMovementMethod is installed; onTouchEvent sets it to false between a
     * down event and the matching up event.
     */
    boolean isClickMode = true;

    /**
     * Maps the touch to a text offset by removing padding and adding scroll. It installs the
     * scrolling movement method on ACTION_DOWN and restores the clickable one on ACTION_UP, so a
     * drag scrolls the text. Any exception, for example before a layout exists, falls through to
     * the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b;
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Voice spans touching the offset; they decide the down-event branch below.
            VoiceClickableSpan[] links = getText().getSpans(off, off, VoiceClickableSpan.class);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if ((links.length <= 0 && isClickMode) ||
                            (links.length > 0 && isClickMode && getEditableText().getSpanEnd(links[0]) >= off)) {
                        isClickMode = false;
                        setMovementMethod(ScrollingMovementMethod.getInstance());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isClickMode) {
                        isClickMode = true;
                        setMovementMethod(ClickableMovementMethod.getInstance());
                    }
                    break;
            }
            b = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            b = super.onTouchEvent(event);
        }
        return b;
    }


    /**
     * Parses the current text again rather than reading spans. It returns a holder for every tag
     * still in the text, images and voice alike, in text order and with the sizes written in the
     * tags; empty text gives an empty list.
     */
    public List<ImageHolder> getAllImageHolder() {

        List<ImageHolder> list = new ArrayList<>();

        //匹配出所有匹配的tag
        CharSequence tempJson = getText();
        Matcher matcher = DAXUE_GROUP_TAG.matcher(tempJson);// 创建 matcher 对象
        while (matcher.find()) {
            String group = matcher.group(1).trim();
            ImageHolder imageHolder = JSON.parseObject(group, ImageHolder.class);
            list.add(imageHolder);
        }
        return list;
    }

    /**
     * Only ImageClickableSpan instances, which come from setRichText; images added with
     * addEditImage carry a plain ImageSpan and are not returned.
     */
    public ImageSpan[] getAllImageSpans() {
        Editable e = getEditableText();
        return e.getSpans(0, getText().length(), ImageClickableSpan.class);
    }

    /**
     * Subtracts the voice span count from the ImageSpan count, so 3 ImageSpans and 1 voice span
     * give 2; with no ImageSpans the result is 0 and voice spans are not counted.
     */
    public int getImageCount() {
        Editable spannable = getEditableText();
        ImageSpan masks[] = spannable.getSpans(0, getText().length(), ImageSpan.class);
        int count = 0;
        if (null != masks && masks.length > 0) {
            count = masks.length;
            count -= getVoiceCount();
        }
        return count;
    }

    public int getVoiceCount() {
        VoiceClickableSpan[] spans = getEditableText().getSpans(0, getText().length(), VoiceClickableSpan.class);
        if (spans != null) {
            return spans.length;
        }
        return 0;
    }

    @Override
    public void onResume() {
    }

    /**
     * Pausing re-taps the current voice span, which takes the same-span branch of
     * handleVoiceClickAction and stops its playback.
     */
    @Override
    public void onPause() {
        if (mVoiceImageSpan != null && mVoiceImageSpan instanceof VoiceClickableSpan) {
            handleVoiceClickAction(mVoiceImageSpan, ((VoiceClickableSpan) mVoiceImageSpan).getHolder());
        }
    }

    /**
     * Releases the player, clears the compressor cache and cancels parsing. It then recycles span
     * bitmaps before emptying the text, and drops the handler together with its pending ticks.
     */
    @Override
    public void onDestroy() {
        VoicePlayerCompat.release();

        Luban.get(getContext()).clearCache();

        if(asyncGenerateTask != null && !asyncGenerateTask.isCancelled()){
            asyncGenerateTask.cancel(true);
        }

        onClear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        setText("");
    }

}
