/*
 * Moves a PointF along a cubic Bézier curve whose two control points are fixed at construction,
 * for use as an animator TypeEvaluator.
 */
package com.taobao.tdvideo.core.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    public PointF interpolate(float f, PointF startValue, PointF endValue) {
        // Cubic Bernstein weights: at f=0.5 they are 1/8, 3/8, 3/8 and 1/8, while f=0 returns the
        // start point and f=1 the end point.
        float mt = 1 - f;
        PointF point = new PointF();

        point.x = mt * mt * mt * (startValue.x) + 3 * mt * mt * f * (controlPoint1.x)
                + 3 * mt * f * f * (controlPoint2.x) + f * f * f * (endValue.x);

        point.y = mt * mt * mt * (startValue.y) + 3 * mt * mt * f * (controlPoint1.y)
                + 3 * mt * f * f * (controlPoint2.y) + f * f * f * (endValue.y);

        return point;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Casts both values to PointF and returns a new point on every call.
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }

}
