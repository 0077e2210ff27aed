/*
 * Finds a logo feature string in one preview frame. decode crops the YUV frame to a scan rectangle
 * from getScanRect and passes it to KakaScanEngine.getLogoFeature. It then wraps the feature,
 * frame and rectangle in a ScanFeatureResult, or returns null when there is no feature or no
 * rectangle. getScanRect reads the preview size from the scan controller, and these constructors
 * leave the controller unset, so setScanController must be called before the first decode.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.kaka.decode.KakaScanEngine;
import com.cyrarex.kaka.decode.ScanFeatureResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * 扫描logo的解码流程类
 */
public class KakaLibScanLogoFlow extends KakaLibAbsDecodeFlow {

    public final static String LOGO_BG_NAME = "kakalib_logobg";

    /**
     * Divided by the preview size in getScanRect to get the two scales; its x is also the width
     * that the anchor's horizontal edges are mirrored against.
     */
    Point logoSize;
    private Rect anchorRect;
    private View anchorView;

    /**
     * 扫描logo的解码流程类
     *
     * @param point     要扫描logo在屏幕上所占的面积
     * @param anchorRect 框定扫描logo的区域
     */
    public KakaLibScanLogoFlow(Point point, View anchorView, Rect anchorRect) {
        this.anchorView = anchorView;
        this.anchorRect = anchorRect;
        this.logoSize = point;
    }

    @Override
    public ScanFeatureResult decode(KakaLibImageWrapper imageWrapper) {
        YuvImage yuvImage = imageWrapper.getYuvImageData();
        Rect scanRect = getScanRect();
        String feature = decodeLogoYUVImage(yuvImage, scanRect);

        ScanFeatureResult scanFeatureResult = null;
        // A null scanRect, from an anchor outside the frame or from a missing preview size, also
        // gives null, so the caller gets no result for this frame.
        if (feature != null && scanRect != null) {
            scanFeatureResult = new ScanFeatureResult();
            scanFeatureResult.feature = feature;
            scanFeatureResult.imageWrapper = imageWrapper;
            scanFeatureResult.rect = scanRect;
        }
        return scanFeatureResult;
    }

    /**
     * 扫描返回的YUV数据
     *
     * @return 返回特征码字符串
     */
    public String decodeLogoYUVImage(YuvImage input, Rect rect) {
        byte[] yuv = input.getYuvData();
        String feature = KakaScanEngine.getLogoFeature(yuv, input.getWidth(), input.getHeight(), rect);

        return TextUtils.isEmpty(feature) ? null : feature;
    }

    /**
     * 获取扫描框，预览帧是横竖反的，所以需要换个位置
     *
     * @return 扫描框位置对象
     */
    public Rect getScanRect() {
        Rect scanRect = new Rect();

        Point dimens = getScanController().getPreviewSize();
        Point point = logoSize;

        int[] location = new int[2];
        // When an anchor view is given, its current on-screen bounds replace anchorRect on every
        // call, so the rect passed to the constructor only counts when anchorView is null.
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
            anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
        }

        // Screen coordinates become preview coordinates with the axes swapped: screen y maps to
        // preview x, and mirrored screen x maps to preview y. Example: logoSize 720x1280, preview
        // 1280x720 and anchor (100,200,300,400) give both scales 1, so top is 720-300=420, left
        // 200, right 400 and bottom 720-100=620.
        if (anchorRect != null && dimens != null && point != null) {
            float xScale = ((float) point.x) / dimens.y;
            float yScale = ((float) point.y) / dimens.x;

            scanRect.top = (int) ((point.x - anchorRect.right) / xScale);
            scanRect.left = (int) (anchorRect.top / yScale);
            scanRect.right = (int) (anchorRect.bottom / yScale);
            scanRect.bottom = (int) ((point.x - anchorRect.left) / xScale);

            // A mapped rect that leaves the preview frame is dropped rather than clipped.
            if (scanRect.top < 0 || scanRect.left < 0 || scanRect.right > dimens.x || scanRect.bottom > dimens.y) {
                scanRect = null;
            }
        } else if (dimens != null) {
            int minOffset = Math.abs((dimens.x - dimens.y) / 2);
            int minDimension = Math.min(dimens.x, dimens.y) / 8 * 8;
            int minLeft = dimens.x >= dimens.y ? minOffset : 0;
            int minTop = dimens.x >= dimens.y ? 0 : minOffset;
            scanRect = new Rect(minLeft, minTop, minLeft + minDimension, minTop + minDimension);
        } else {
            scanRect = null;
        }

        return scanRect;
    }
}
