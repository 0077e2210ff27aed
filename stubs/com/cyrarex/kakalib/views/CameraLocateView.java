/* Stand-in for the kaka scan SDK's lock view: frames the found code on the screen, mapping its
 * box from the (landscape) preview frame to the portrait view. */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CameraLocateView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View boxView;
    private Point cameraResolution;
    private Rect rect;

    public CameraLocateView(Context context) {
        super(context);
    }

    public CameraLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoxView(View boxView) {
        this.boxView = boxView;
    }

    public void setCameraResolution(Point cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    /** Shows the frame around rect (preview frame coordinates); null clears it. */
    public void setRects(Rect rect) {
        this.rect = rect;
        setVisibility(VISIBLE);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null || cameraResolution == null || cameraResolution.x == 0 || cameraResolution.y == 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        // preview is turned by 90 degrees on screen: frame x runs down, frame y runs right-to-left
        float sx = w / cameraResolution.y;
        float sy = h / cameraResolution.x;
        RectF r = new RectF((cameraResolution.y - rect.bottom) * sx, rect.left * sy,
                (cameraResolution.y - rect.top) * sx, rect.right * sy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.GREEN);
        canvas.drawRect(r, paint);
    }
}
