// Replacement for the AnimatedPieView library (not served): one slice, its value, colour and label.
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo {

    public final double value;
    public final int color;
    public final String desc;

    public SimplePieInfo(double value, int color, String desc) {
        this.value = value;
        this.color = color;
        this.desc = desc;
    }
}
