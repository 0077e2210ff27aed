/*
 * The span owns one bitmap that render paints in place, and the ImageSpan draws that same bitmap,
 * so repainting changes what appears without replacing the span. setPlaying resets the frame and
 * repaints, and each draw while playing advances the frame before drawing. The holder's width and
 * height size the bitmap and its duration is the number shown.
 */
package com.taobao.tdvideo.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

/**
 * Voice entry of the rich text: a bubble with a speaker mark and the length in seconds. While
 * playing, each redraw shows the next of three wave frames, so the host's periodic redraws
 * animate it.
 */
public abstract class VoiceClickableSpan extends ClickableImageSpan {

    private static final int DEFAULT_WIDTH = 1000;
    private static final int DEFAULT_HEIGHT = 400;

    private final ImageHolder holder;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int frame;

    public VoiceClickableSpan(Context context, ImageHolder holder) {
        // The bitmap is made in a static helper because it must exist before the superclass
        // constructor, which takes it.
        this(context, createBitmap(holder), holder);
    }

    private VoiceClickableSpan(Context context, Bitmap bitmap, ImageHolder holder) {
        super(context, bitmap);
        this.bitmap = bitmap;
        this.holder = holder;
        render();
    }

    private static Bitmap createBitmap(ImageHolder holder) {
        // Holder sizes of zero or less, or no holder, fall back to 1000 by 400 pixels.
        int width = holder != null && holder.getWidth() > 0 ? holder.getWidth() : DEFAULT_WIDTH;
        int height = holder != null && holder.getHeight() > 0 ? holder.getHeight() : DEFAULT_HEIGHT;
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public ImageHolder getHolder() {
        return holder;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stopping goes back to the full (idle) frame.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (holder != null) {
            holder.setPlaying(playing);
        }
        frame = 0;
        render();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (playing) {
            // Frames run 1, 2, 0 and repeat, drawing 2, 3 and 1 arcs; the animation speed follows
            // how often the host redraws.
            frame = (frame + 1) % 3;
            render();
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    private void render() {
        if (bitmap.isRecycled()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // With the 1000 by 400 fallback: pad 60, bubble 60..940 by 60..340, radius 140, speaker
        // center 200,200 and unit 35, so the arcs have radii 63, 105 and 147 and the text size is
        // 112.
        float pad = h * 0.15f;
        RectF bubble = new RectF(pad, pad, w - pad, h - pad);
        float radius = bubble.height() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff6c00"));
        c.drawRoundRect(bubble, radius, radius, paint);

        // Speaker dot and up to three arcs; idle shows all three.
        float cx = bubble.left + radius;
        float cy = bubble.centerY();
        float unit = bubble.height() / 8f;
        paint.setColor(Color.WHITE);
        c.drawCircle(cx, cy, unit * 0.8f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit * 0.6f);
        int arcs = playing ? frame + 1 : 3;
        for (int i = 1; i <= arcs; i++) {
            float r = unit * (1.2f * i + 0.6f);
            c.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -45, 90, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(bubble.height() * 0.4f);
        paint.setTextAlign(Paint.Align.RIGHT);
        String seconds = (holder != null ? holder.getDarution() : 0) + "''";
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's vertical middle on the bubble's
        // center line; right alignment ends it one radius in from the bubble's right end.
        c.drawText(seconds, bubble.right - radius, cy - (fm.ascent + fm.descent) / 2f, paint);
    }
}
