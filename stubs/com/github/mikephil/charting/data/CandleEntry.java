// Stand-in for MPAndroidChart's CandleEntry: a point with a high and a low; y is their middle.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f, null);
        this.high = high;
    }

    public float getHigh() { return high; }
}
