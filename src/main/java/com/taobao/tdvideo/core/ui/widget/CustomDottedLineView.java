/*
 * Draws one 1 dp light grey dashed line through the middle of the view, using dashes and gaps of 3
 * dp each. The line runs across the full width when the view is at least as wide as it is tall,
 * and otherwise down the full height.
 */
package com.taobao.tdvideo.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线：宽大于高时横向，否则竖向，画在视图正中。
 */
public class CustomDottedLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CustomDottedLineView(Context context) {
        this(context, null);
    }

    public CustomDottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(density);
        paint.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
        // Renders this view through a software layer, so the dashed path is drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The single path is reused on every draw, so the previous line is cleared first. A square
        // view takes the horizontal branch because the test is >=.
        path.reset();
        if (getWidth() >= getHeight()) {
            float y = getHeight() / 2f;
            path.moveTo(0, y);
            path.lineTo(getWidth(), y);
        } else {
            float x = getWidth() / 2f;
            path.moveTo(x, 0);
            path.lineTo(x, getHeight());
        }
        canvas.drawPath(path, paint);
    }
}
