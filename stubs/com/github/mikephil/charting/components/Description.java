// Stand-in for MPAndroidChart's Description: the chart's corner text; the app only switches it off (no text is set).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
