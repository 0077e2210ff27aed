package com.taobao.tdvideo.ui.richtext;

/**
 * One entry of a rich answer: the JSON inside a DaxueRichTextView tag, e.g.
 * {"target":"image","src":"...","width":1080,"height":720} or
 * {"target":"audio","src":"...","duration":12}. getType() is 0 for text, 1 for an image and 2 for
 * audio; target sets it from the tag, type sets it directly.
 */
public class ImageHolder {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    private String src;
    private int type;
    private int width;
    private int height;
    /**
     * Audio length in seconds.
     */
    private int duration;
    private boolean playing;
    private boolean firstItem;

    public ImageHolder() {
    }

    public String getSrc() {
        return src;
    }

    public ImageHolder setSrc(String src) {
        this.src = src;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * "image" gives type 1, "audio" type 2, anything else text.
     */
    public void setTarget(String target) {
        if ("image".equals(target)) {
            type = TYPE_IMAGE;
        } else if ("audio".equals(target)) {
            type = TYPE_AUDIO;
        } else {
            type = TYPE_TEXT;
        }
    }

    public String getTarget() {
        if (type == TYPE_IMAGE) {
            return "image";
        } else if (type == TYPE_AUDIO) {
            return "audio";
        }
        return "text";
    }

    public int getWidth() {
        return width;
    }

    public ImageHolder setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ImageHolder setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Audio length in seconds (the name keeps the callers' spelling).
     */
    public int getDarution() {
        return duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }
}
