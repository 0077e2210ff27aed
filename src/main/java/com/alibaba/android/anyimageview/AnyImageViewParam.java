/*
 * Collects image display options for an image view as a set of ParamObject slots. Each setter
 * writes the slot's value and sets its isActive flag, so a reader of this object can tell an
 * option that was set, even to false or zero, from one never touched. Setters return this so calls
 * can be chained. Several setters are declared to return Object, so chaining past them needs a
 * cast back to AnyImageViewParam.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alibaba.android.anyimageview.core.ScaleType;
import com.alibaba.android.anyimageview.core.extra.ExtraFaliure;
import com.alibaba.android.anyimageview.core.extra.ExtraFit;
import com.alibaba.android.anyimageview.core.extra.ExtraOverlay;
import com.alibaba.android.anyimageview.core.extra.ExtraPlaceHolder;
import com.alibaba.android.anyimageview.core.extra.ExtraProcessor;
import com.alibaba.android.anyimageview.core.extra.ExtraRround;
import com.alibaba.android.anyimageview.core.param.BasicParam;
import com.alibaba.android.anyimageview.core.param.ParamObject;

/**
 * anyimageview 展示参数定义
 */
public class AnyImageViewParam implements
        ExtraFaliure,
        ExtraFit,
        ExtraOverlay,
        ExtraPlaceHolder,
        ExtraProcessor,
        ExtraRround,
        BasicParam {

    //{{ 基础参数

    // 图片参数
    public ParamObject imageURI = new ParamObject();

    // 边框相关参数
    public ParamObject borderColor = new ParamObject();
    /**
     * Only setBorder writes this slot in this class, and it always writes borderColor in the same
     * call, so both become active together.
     */
    public ParamObject borderWidth = new ParamObject();

    //{{ 圆角

    // 四个角设置相同圆角
    public ParamObject radius = new ParamObject();
    // 四个角可以设置单独圆角
    public ParamObject topLeft = new ParamObject();
    public ParamObject topRight = new ParamObject();
    public ParamObject bottomLeft = new ParamObject();
    public ParamObject bottomRight = new ParamObject();

    // 是否圆形
    public ParamObject roundAsCircle = new ParamObject();
    //}} 圆角

    //}} 基础参数

    //{{ 高级参数

    // 覆盖
    public ParamObject overlay = new ParamObject();
    public ParamObject overlayColor = new ParamObject(); // overlay的颜色

    // 占位图片
    public ParamObject placeholderImage = new ParamObject();
    /**
     * Holds an int scale code from the two-argument setPlaceholderImage, while
     * failureImageScaleType holds a ScaleType object, so readers must expect different value
     * types.
     */
    public ParamObject placeholderImageScaleType = new ParamObject();
    /**
     * Kept apart from placeholderImage: setting the resource id does not deactivate a Drawable set
     * earlier, and the reverse also holds.
     */
    public ParamObject placeHolderImageByResourceId = new ParamObject();

    // 图片自适应
    public ParamObject fit = new ParamObject();

    // 失败图片
    public ParamObject failureImage = new ParamObject();
    public ParamObject failureImageScaleType = new ParamObject();
    /**
     * Kept apart from failureImage: either setter can leave both slots active.
     */
    public ParamObject failureImageByResourceId = new ParamObject();

    // 缩放类型
    public ParamObject scaleType = new ParamObject();

    //}} 高级参数

    //{{ 比较蛋疼的实例

    public Object processor;


    public Object setContext(Context context) {
        return this;
    }


    /**
     * A null Uri is still stored and still marks the slot active.
     */
    public AnyImageViewParam setImageURI(Uri imageURI) {
        this.imageURI.value = imageURI;
        this.imageURI.isActive = true;
        return this;
    }

    /**
     * The color is stored boxed as an Integer and the width as a Float in the slots' value fields.
     */
    public AnyImageViewParam setBorder(int color, float width) {
        this.borderColor.value = color;
        this.borderColor.isActive = true;
        this.borderWidth.value = width;
        this.borderWidth.isActive = true;
        return this;
    }

    public AnyImageViewParam setBackgroundImage(Drawable layer) {
        return this;
    }

    /**
     * Takes an int code, unlike setFailureImage, which takes a ScaleType.
     */
    public AnyImageViewParam setScaleType(int scaleStyle){
        this.scaleType.value = scaleStyle;
        this.scaleType.isActive = true;
        return this;
    }

    public AnyImageViewParam setFadeDuration(int fadeDuraiton) {
        return this;
    }

    public AnyImageViewParam fetch(String url) {
        return null;
    }


    /**
     * Fills only the uniform radius slot; the four per-corner slots keep their earlier state.
     */
    public AnyImageViewParam setRoundedCorners(float radius) {

        this.radius.value = radius;
        this.radius.isActive = true;
        return this;

    }

    /**
     * Parameters run clockwise from top-left, so bottomRight comes before bottomLeft, unlike the
     * field order; passing (1, 2, 3, 4) sets bottomRight to 3 and bottomLeft to 4.
     */
    public AnyImageViewParam setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {

        this.topLeft.value = topLeft;
        this.topLeft.isActive = true;
        this.topRight.value = topRight;
        this.topRight.isActive = true;
        this.bottomRight.value = bottomRight;
        this.bottomRight.isActive = true;
        this.bottomLeft.value = bottomLeft;
        this.bottomLeft.isActive = true;
        return this;
    }

    /**
     * Stored as a boxed Boolean; passing false still marks the slot active, so an explicit false
     * differs from never calling this.
     */
    public AnyImageViewParam setRoundAsCircle(boolean defaultCircle) {

        this.roundAsCircle.value = defaultCircle;
        this.roundAsCircle.isActive = true;
        return this;

    }


    /**
     * Stored in a plain field with no isActive flag, so passing null here looks the same as never
     * setting a processor.
     */
    public Object setProcessor(Object processor) {
        this.processor = processor;
        return this;
    }

    public Object setOverlay(Drawable drawable) {

        this.overlay.value = drawable;
        this.overlay.isActive = true;
        return this;

    }

    public Object setOverlayColor(int color) {

        this.overlayColor.value = color;
        this.overlayColor.isActive = true;
        return this;
    }

    /**
     * This one-argument form leaves placeholderImageScaleType untouched, so a scale set by an
     * earlier two-argument call stays active.
     */
    public Object setPlaceholderImage(Drawable placeholderImage) {

        this.placeholderImage.value = placeholderImage;
        this.placeholderImage.isActive = true;

        return this;
    }

    public Object setPlaceholderImage(Drawable placeholderImage, int scaleType) {

        this.placeholderImage.value = placeholderImage;
        this.placeholderImage.isActive = true;

        this.placeholderImageScaleType.value = scaleType;
        this.placeholderImageScaleType.isActive = true;

        return this;
    }

    public AnyImageViewParam setPlaceholderImage(int placeholderImageResourceId) {

        this.placeHolderImageByResourceId.value = placeholderImageResourceId;
        this.placeHolderImageByResourceId.isActive = true;

        return this;
    }

    public AnyImageViewParam setFit(boolean fit) {

        this.fit.value = fit;
        this.fit.isActive = true;

        return this;
    }


    /**
     * This one-argument form leaves failureImageScaleType untouched, so a scale set earlier stays
     * active.
     */
    public AnyImageViewParam setFailureImage(Drawable drawable) {

        this.failureImage.value = drawable;
        this.failureImage.isActive = true;

        return this;
    }

    public AnyImageViewParam setFailureImage(Drawable drawable, ScaleType scaleType) {

        this.failureImage.value = drawable;
        this.failureImage.isActive = true;

        this.failureImageScaleType.value = scaleType;
        this.failureImageScaleType.isActive = true;


        return this;
    }

    public AnyImageViewParam setFailureImage(int failureResourceId) {

        this.failureImageByResourceId.value = failureResourceId;
        this.failureImageByResourceId.isActive = true;

        return this;
    }

    //}} 比较蛋疼的实例

}
