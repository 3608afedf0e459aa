// Replacement for the AnimatedPieView library (not served): the slices and drawing settings of one pie.
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    final List<SimplePieInfo> datas = new ArrayList<>();
    float startAngle;
    boolean drawText;
    float textSize;
    int strokeWidth;
    float pieRadius;
    float pieRadiusRatio = 1;
    boolean autoSize;
    long duration;

    public AnimatedPieViewConfig addData(SimplePieInfo info) {
        datas.add(info);
        return this;
    }

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** Labels always stand inside the ring here, so the gravity is not kept. */
    public AnimatedPieViewConfig textGravity(int gravity) {
        return this;
    }

    /** The radius in pixels, used when autoSize is off. */
    public AnimatedPieViewConfig pieRadius(float pieRadius) {
        this.pieRadius = pieRadius;
        return this;
    }

    /** With autoSize, the share of half the view's smaller side that the ring takes. */
    public AnimatedPieViewConfig pieRadiusRatio(float pieRadiusRatio) {
        this.pieRadiusRatio = pieRadiusRatio;
        return this;
    }

    public AnimatedPieViewConfig autoSize(boolean autoSize) {
        this.autoSize = autoSize;
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }
}
