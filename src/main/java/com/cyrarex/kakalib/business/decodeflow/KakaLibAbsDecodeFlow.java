package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.text.TextUtils;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

/**抽象解码流程.
 * <p>
 * 通过继承这个抽象类来实现自定义解码流程
 */
public abstract class KakaLibAbsDecodeFlow {
    /**
     * Shared log tag. Subclasses may declare their own TAG, which hides this one.
     */
    protected static final String TAG = "KakaLibDecodeFlow";

    private KakaLibScanController scanController;

    /**
     * May stay null. getDecodeResultProcesser returns it unchanged.
     */
    private KakaLibAbsDecodeResultProcesser decodeResultProcesser;

    private String flowName;

    public KakaLibAbsDecodeFlow(){
    }

    public KakaLibAbsDecodeFlow(String flowName) {
        this.flowName = flowName;
    }

    public KakaLibAbsDecodeFlow(String flowName, KakaLibScanController scanController) {
        this.flowName = flowName;
        this.scanController = scanController;
    }

    public KakaLibAbsDecodeFlow(String flowName, KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
        this.flowName = flowName;
        this.scanController = scanController;
        this.decodeResultProcesser = decodeResultProcesser;
    }

    /**解码一帧预览数据.
     * <p>
     * 解码流程实现请继承此方法
     * @param imageData 预览帧数据
     * @return 解码结果对象
     */
    public abstract Object decode(KakaLibImageWrapper imageData);

    /**获取结果处理器对象,可以为空.
     */
    public KakaLibAbsDecodeResultProcesser getDecodeResultProcesser() {
        return decodeResultProcesser;
    }

    /**
     * Square crop whose side is the smaller dimension, rounded down to a multiple of 8. The offset
     * is applied on x when width >= height and on y otherwise, so the crop stays inside the image.
     * Example: 640x480 gives offset 80 and side 480, so Rect(80, 0, 560, 480).
     */
    protected Rect getDefaultRectForPicture(int width, int height) {
        int min_offset = Math.abs((width - height) / 2);
        int min_dimension = Math.min(width, height);
        // Integer division rounds down, so 478 becomes 472.
        min_dimension = (min_dimension / 8) * 8; // 取8的整数倍
        int min_left = width >= height ? min_offset : 0;
        int min_height = width >= height ? 0 : min_offset;
        return new Rect(min_left, min_height, min_left + min_dimension, min_height + min_dimension);
    }

    /**返回当前流程名称,未设置时返回"flowNoName".
     */
    public String getFlowName() {
        // An empty name falls back just like null.
        return TextUtils.isEmpty(flowName)?"flowNoName":flowName;
    }

    public KakaLibScanController getScanController() {
        return scanController;
    }

    public void setDecodeResultProcesser(KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
        this.decodeResultProcesser = decodeResultProcesser;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setScanController(KakaLibScanController kakaScanController) {
        this.scanController = kakaScanController;
    }
}
