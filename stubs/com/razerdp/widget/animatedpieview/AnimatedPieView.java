// Replacement for the AnimatedPieView library (not served): draws the slices of its config as a
// ring, one arc a slice sized by its value, swept in over the config's duration.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

public class AnimatedPieView extends View {

    private AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    /** How far the drawing has swept, from 0 to 360 degrees. */
    private float sweptAngle;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360).setDuration(config.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweptAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = 0;
        for (SimplePieInfo info : config.datas) {
            total += info.value;
        }
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = (config.autoSize ? Math.min(cx, cy) * config.pieRadiusRatio : config.pieRadius)
                - config.strokeWidth / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(config.strokeWidth);
        textPaint.setTextSize(config.textSize);
        float angle = config.startAngle;
        float end = config.startAngle + sweptAngle;
        for (SimplePieInfo info : config.datas) {
            float sweep = (float) (info.value / total * 360);
            float shown = Math.min(sweep, end - angle);
            if (shown > 0) {
                arcPaint.setColor(info.color);
                canvas.drawArc(oval, angle, shown, false, arcPaint);
            }
            // A label shows once its whole slice is drawn.
            if (config.drawText && sweep > 0 && end - angle >= sweep - 0.5f) {
                double middle = Math.toRadians(angle + sweep / 2);
                float textRadius = radius - config.strokeWidth - config.textSize / 2;
                canvas.drawText(info.desc, cx + textRadius * (float) Math.cos(middle),
                        cy + textRadius * (float) Math.sin(middle) + config.textSize / 3, textPaint);
            }
            angle += sweep;
        }
    }
}
