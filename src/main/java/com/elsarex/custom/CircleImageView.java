/*
 * Draws an ImageView's content clipped to a circle. onDraw draws into an offscreen layer, then
 * paints the area outside the inscribed circle with a DST_OUT paint, which erases it, and merges
 * the layer back.
 */
package com.elsarex.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按 ImageView 自己的 scaleType 画图，再把圆外的部分擦掉。
 * 任何 scaleType 都可以用 (xUtils 会设置 FIT_XY / CENTER_INSIDE)。
 */
public class CircleImageView extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // DST_OUT clears the destination wherever the path paints, and the inverse fill type makes
        // the path cover everything outside the circle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With zero size there is nothing to draw, and saveLayer needs a non-empty area.
        if (w == 0 || h == 0) {
            return;
        }
        // The offscreen layer makes the erase affect only this view's pixels; without it DST_OUT
        // would also punch through whatever lies behind the view.
        int save = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        maskPath.reset();
        // The radius is half the shorter side, so a 100×60 view gets a circle of radius 30 at (50,
        // 30).
        maskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // 圆外 (反向填充) 全部擦除
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(save);
    }
}
