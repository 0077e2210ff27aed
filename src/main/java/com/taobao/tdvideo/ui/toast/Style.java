/*
 * Holds every display setting for a toast as plain public fields and moves them across a Parcel.
 * The no-argument constructor fills in defaults, while writeToParcel and the private Parcel
 * constructor walk the same fields in the same order. CREATOR connects the two so the platform can
 * rebuild a Style from a parcel. The toast classes read and change these fields directly rather
 * than through accessors.
 */
package com.taobao.tdvideo.ui.toast;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.taobao.tdvideo.ui.toast.utils.BackgroundUtils;
import com.taobao.tdvideo.ui.toast.utils.PaletteUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Style implements Parcelable {

    /**
     * Parcelable.Creator for packing and unpacking {@link Style} objects.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newStyleArray(size);
        }

        // Reads through the private constructor, so the Parcel must have been written by
        // writeToParcel and be positioned at its first field.
        public Style fromParcel(Parcel in) {
            return new Style(in);
        }

        // The returned array holds only nulls, one slot per requested element.
        public Style[] newStyleArray(int size) {
            return new Style[size];
        }
    };

    protected long timestamp;

    /**
     * Stored in the parcel as one byte, 1 for true and 0 for false; clickable, shadow and animated
     * use the same encoding.
     */
    protected boolean touchable;

    public String text;

    /**
     * Milliseconds on screen: SuperActivityToast posts its dismissal this many milliseconds after
     * showing.
     */
    public int duration;

    public int textColor;

    public int iconResource;

    public int iconTint;

    public int iconPadding;

    public int gravity;

    public int padding;

    /**
     * Pixels, not dp; the default is 100dp converted with the system display density.
     */
    public int minWidth;

    public int marginTop;

    public int marginBottom;

    /**
     * Pixel sizes or a ViewGroup.LayoutParams constant; both default to WRAP_CONTENT.
     */
    public int width;

    public int height;

    public String tag;

    /**
     * Restored with Style's own class loader, so the stored object's class must be loadable from
     * there.
     */
    public Parcelable extraData;

    public int priority;

    public int offsetX;

    /**
     * Colors here are packed ARGB ints; PaletteUtils.parseHexColor prefixes "#FF", so the defaults
     * are fully opaque.
     */
    public int backgroundColor;

    /**
     * Read as scaled pixels (sp) when SuperActivityToast builds its view.
     */
    public int textSize;

    public int animation;

    public int offsetY;

    public boolean clickable;

    public boolean shadow;

    public String buttonText;

    public Parcelable buttonIcon;

    public String actionText;

    public int type;

    /**
     * Copied into SuperActivityToast's button text color when that toast is constructed, and
     * updated by its setButtonTextColor.
     */
    public int actionColor;

    public int actionTextSize;

    public int iconColor;

    public int frame;

    public int iconPosition;

    public int buttonPosition;

    public boolean animated;

    public int progressColor;

    /**
     * These marker annotations are kept only in source and declare no values, so they don't limit
     * what the int fields may hold at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Animations {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    @SuppressLint("RtlHardcoded")
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PriorityLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Frame {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TextSize {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IconPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TypefaceStyle {
    }

    /**
     * Creates a new {@link Style} with default values.
     */
    public Style() {
        // Defaults are 2750 ms on screen, grey text on a white background, centered at the bottom
        // and wrapping its content. Fields not assigned here keep Java defaults: null strings and
        // parcelables, zero ints, and false flags apart from animated.
        duration = 2750;
        textColor = PaletteUtils.parseHexColor("9E9E9E");
        gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        minWidth = BackgroundUtils.dpToPx(100);
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        priority = 2;
        offsetX = 0;
        backgroundColor = PaletteUtils.parseHexColor("FFFFFF");
        textSize = 14;
        animation = 1;
        type = 1;
        actionColor = PaletteUtils.parseHexColor("FFFFFF");
        actionTextSize = 12;
        iconColor = PaletteUtils.parseHexColor("FFFFFF");
        progressColor = PaletteUtils.parseHexColor("FFFFFF");
        animated = true;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor must read the same types in
        // exactly this sequence, so adding, removing or moving a field means changing both methods
        // together.
        dest.writeString(text);
        dest.writeInt(duration);
        dest.writeInt(textColor);
        dest.writeInt(iconResource);
        dest.writeInt(iconTint);
        dest.writeInt(iconPadding);
        dest.writeInt(gravity);
        dest.writeInt(padding);
        dest.writeInt(minWidth);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(tag);
        // Written with flags 0; a null extraData is written as null and read back as null.
        dest.writeParcelable(extraData, 0);
        dest.writeInt(priority);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (touchable ? 1 : 0));
        dest.writeInt(offsetX);
        dest.writeInt(backgroundColor);
        dest.writeInt(textSize);
        dest.writeInt(animation);
        dest.writeInt(offsetY);
        dest.writeInt(marginTop);
        dest.writeInt(marginBottom);
        dest.writeByte((byte) (clickable ? 1 : 0));
        dest.writeByte((byte) (shadow ? 1 : 0));
        dest.writeString(actionText);
        dest.writeInt(type);
        dest.writeInt(actionColor);
        dest.writeInt(actionTextSize);
        dest.writeInt(iconColor);
        dest.writeInt(frame);
        dest.writeString(buttonText);
        dest.writeParcelable(buttonIcon, 0);
        dest.writeInt(buttonPosition);
        dest.writeInt(iconPosition);
        dest.writeByte((byte) (animated ? 1 : 0));
        dest.writeInt(progressColor);
    }

    /**
     * Mirrors writeToParcel field for field; any mismatch in order or type shifts every later
     * read.
     */
    private Style(Parcel in) {
        text = in.readString();
        duration = in.readInt();
        textColor = in.readInt();
        iconResource = in.readInt();
        iconTint = in.readInt();
        iconPadding = in.readInt();
        gravity = in.readInt();
        padding = in.readInt();
        minWidth = in.readInt();
        width = in.readInt();
        height = in.readInt();
        tag = in.readString();
        extraData = in.readParcelable(getClass().getClassLoader());
        priority = in.readInt();
        timestamp = in.readLong();
        touchable = in.readByte() != 0;
        offsetX = in.readInt();
        backgroundColor = in.readInt();
        textSize = in.readInt();
        animation = in.readInt();
        offsetY = in.readInt();
        marginTop = in.readInt();
        marginBottom = in.readInt();
        clickable = in.readByte() != 0;
        shadow = in.readByte() != 0;
        actionText = in.readString();
        type = in.readInt();
        actionColor = in.readInt();
        actionTextSize = in.readInt();
        iconColor = in.readInt();
        frame = in.readInt();
        buttonText = in.readString();
        buttonIcon = in.readParcelable(getClass().getClassLoader());
        buttonPosition = in.readInt();
        iconPosition = in.readInt();
        animated = in.readByte() != 0;
        progressColor = in.readInt();
    }
}
