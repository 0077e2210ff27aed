/*
 * Binds one content block of a detail list by the ImageHolder's type: text, image or audio. Only
 * the matching view is shown and the other two are hidden. Text loses one leading and one trailing
 * newline, has </br> replaced by spaces and is then linkified. Tapping an image posts a preview
 * event. Audio rows get a width scaled by duration, a duration label, a click passed to the
 * OnVoiceClickListener, and an animated or static icon chosen by isPlaying. The Handler passed to
 * the constructor delays the start of the voice animation.
 */
package com.taobao.tdvideo.wendao.question;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;
import com.taobao.tdvideo.ui.richtext.ImageHolder;
import com.taobao.tdvideo.wendao.compat.LinkifySpannableUtils;
import com.taobao.tdvideo.wendao.question.model.OpenImagePreviewEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 内容item（文字、图片、语音）
 */

public class NormalViewItem extends MultiItemView<ImageHolder> {
    private OnVoiceClickListener voiceClickListener;
    private Handler handler;
    /**
     * Voice bar limits are 15% and 55% of the screen width, computed once when this item is built
     * and not on each bind; 1080 px gives 162 and 594.
     */
    int minVoiceWidth = (int) (DisplayUtils.screenWidth * 0.15F);
    int maxVoiceWidth = (int) (DisplayUtils.screenWidth * 0.55F);
    public NormalViewItem(OnVoiceClickListener voiceClickListener,Handler handler) {
        this.voiceClickListener = voiceClickListener;
        this.handler=handler;
    }
    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.question_detail_normal_item;
    }

    @Override
    public void convert(@NonNull ViewHolder holder, @NonNull final ImageHolder item, final int position) {
        TextView text=(TextView)holder.getView(R.id.text);
        ImageView image = (ImageView) holder.getView(R.id.image);
        FrameLayout voiceLayout=(FrameLayout) holder.getView(R.id.voice_layout);
        RelativeLayout voice=(RelativeLayout) holder.getView(R.id.voice);
        ImageView img= (ImageView)holder.getView(R.id.img);
        TextView content = (TextView) holder.getView(R.id.content);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)holder.getView(R.id.normal_content).getLayoutParams();
        // The first block gets a 15 dp top margin and later blocks 6 dp; the margin is set on
        // every bind because row views are reused.
        if (item.isFirstItem()) {
            layoutParams.topMargin = DisplayUtils.dp2px(15.0F);
        } else {
            layoutParams.topMargin = DisplayUtils.dp2px(6.0F);
        }


        if (item.getType()== ImageHolder.TYPE_TEXT){//文字
            text.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            // Blank text, or text that is only a newline, hides the text view.
            if (!TextUtils.isEmpty(item.getSrc().trim()) && !item.getSrc().equals("\n")) {
                try {
                    String str = item.getSrc();
                    // Only one newline is stripped from each end; "\n\nabc\n" is shown as "\nabc".
                    if (str.startsWith("\n")) {
                        str = str.substring(1);
                    }
                    if (str.endsWith("\n")){
                        text.setText(GlobalUtils.toSafeString((Object) str.substring(0,str.length()-1)).replaceAll("</br>", " "));
                    }else{
                        text.setText(GlobalUtils.toSafeString((Object) str).replaceAll("</br>", " "));
                    }
                    // Linkify runs after setText so it works on the final text.
                    LinkifySpannableUtils.getInstance().linkify(text.getContext(),text);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                text.setVisibility(View.GONE);
            }
        }else if(item.getType()==ImageHolder.TYPE_IMAGE){//图片
            text.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            // The image is loaded at the full screen width.
            AnyImageLoadHelper.loadImageWithListener(image,item.getSrc(), DisplayUtils.screenWidth);

            image.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View view) {
                    // The tap posts an event with the image source instead of opening a preview
                    // here.
                    EventBus.getDefault().post(new OpenImagePreviewEvent(OpenImagePreviewEvent.DETAIL_CONTENT, item.getSrc()));

                }
            });

        }else if(item.getType()==ImageHolder.TYPE_AUDIO){//语音
            text.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            // Width grows linearly with duration from the minimum. With 162/594 and duration 60:
            // 162 + (int)118.8 = 280 px. Longer durations are capped at the maximum, 594 px.
            int voice_w = minVoiceWidth+(int) (maxVoiceWidth / 300.0f * item.getDarution());
            voice_w = Math.min(voice_w, maxVoiceWidth);
            voice.getLayoutParams().width = voice_w;
            // The label shows the raw duration value as text, with no formatting.
            content.setText(GlobalUtils.toSafeString(item.getDarution()));
            voice.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View view) {
                    if (voiceClickListener!=null){
                        // Playback is left to the listener; this row only reads isPlaying on its
                        // next bind.
                        voiceClickListener.onVoiceClick(position,item.getSrc(),item);
                    }
                }
            });
            // The icon follows item.isPlaying at bind time, so the row must be bound again for the
            // icon to change.
            if (item.isPlaying()){
                startVoiceAnimation(img);
            }else{
                showStaticVoice(img);
            }
        }
    }

    /**
     * Sets the animated drawable and starts it 200 ms later through the shared handler rather than
     * at once; the drawable is captured so the delayed start acts on that one.
     */
    private void startVoiceAnimation(ImageView img) {
        img.setImageResource(R.drawable.voice_anim_drawable);
        final AnimationDrawable anim = (AnimationDrawable)img.getDrawable();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                anim.start();
            }
        },200);
    }

    /**
     * The static icon replaces any animation drawable left on a reused view.
     */
    private void showStaticVoice(ImageView img) {
        img.setImageResource(R.drawable.ic_voice_mini_three);
    }

    /**
     * Receives the tapped voice block's position, source link and holder.
     */
    public interface OnVoiceClickListener{
        void onVoiceClick(int position,String link,ImageHolder itemBean);
    }
}
