// Stand-in for MPAndroidChart's LineChart: a plain View that keeps its data, axes, limit lines, legend and marker,
// draws them simply with Canvas (the data through its LineChartRenderer), pans and zooms by touch, and tells its
// OnChartValueSelectedListener when a point is highlighted by a tap or highlightValue.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * This chart extends View, whereas the library's Chart extends ViewGroup.
 */
public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    /**
     * This description is kept and can be configured, but onDraw never draws it. The library draws
     * the description text in the bottom-right corner of the chart while it is enabled.
     */
    private final Description description = new Description();
    private LineChartRenderer renderer;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;

    private boolean touchEnabled = true, dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true;
    private boolean pinchZoom, drawGridBackground, drawBorders;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    /** Viewport: zoom factors and pan in pixels. */
    private float zoomX = 1f, zoomY = 1f, transX, transY;
    private float phaseX = 1f;
    private ValueAnimator animator;

    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new LineChartRenderer(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float f = d.getScaleFactor();
                // Each axis whose scaling is enabled, or both axes when pinch zoom is on, is
                // scaled by the same factor whichever way the fingers spread. In the library
                // without pinch zoom, a two-finger gesture zooms only one axis. Which axis depends
                // on which one is enabled, or, when both are, on whether the fingers are farther
                // apart in x or in y.
                zoom(scaleXEnabled || pinchZoom ? f : 1f, scaleYEnabled || pinchZoom ? f : 1f, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        axisRight.setDrawGridLines(false);
    }

    // ---- data ----

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public LineData getData() { return data; }

    @Override
    public LineData getLineData() { return data; }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /** Drops the data and highlights; nothing is drawn until new data is set. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    // ---- components ----

    public XAxis getXAxis() { return xAxis; }

    @Override
    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public Description getDescription() { return description; }

    public LineChartRenderer getRenderer() { return renderer; }

    public void setRenderer(LineChartRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setMarker(MarkerView marker) { this.marker = marker; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectionListener = listener; }

    // ---- behaviour and look ----

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; invalidate(); }

    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; invalidate(); }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; invalidate(); }

    /** Draws the lines growing from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getPhaseX() { return phaseX; }

    /** Zooms by the factors around the pixel (x, y); factors below the unzoomed view are clamped. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // This stub caps each zoom factor at 20. The library's viewport has no upper zoom limit by
        // default, only the lower limit of 1.
        float nx = Math.max(1f, Math.min(20f, zoomX * scaleX));
        float ny = Math.max(1f, Math.min(20f, zoomY * scaleY));
        float baseX = (x - content.left - transX) / zoomX;
        float baseY = (content.bottom - y + transY) / zoomY;
        transX = x - content.left - baseX * nx;
        transY = y - content.bottom + baseY * ny;
        zoomX = nx;
        zoomY = ny;
        clampViewport();
        invalidate();
    }

    private void clampViewport() {
        transX = Math.max(-content.width() * (zoomX - 1f), Math.min(0f, transX));
        transY = Math.max(0f, Math.min(content.height() * (zoomY - 1f), transY));
    }

    // ---- highlighting ----

    /** Highlights without telling the listener, as the app does for today's point. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Highlights one point (null clears), telling the listener when callListener is set. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null ? null : getEntryForHighlight(high);
        highlighted = e == null ? null : new Highlight[]{high};
        if (callListener && selectionListener != null) {
            if (e == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    /** The entry a highlight points at: same data set, same x (the closest y if several). */
    public Entry getEntryForHighlight(Highlight h) {
        if (data == null) return null;
        ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // This stub requires an entry whose x lies within 1e-4 of the highlight's x, and
            // returns null otherwise. The library looks up the entry with the closest x value in
            // the data set instead.
            if (Math.abs(e.getX() - h.getX()) > 1e-4f) continue;
            if (best == null || Math.abs(e.getY() - h.getY()) < Math.abs(best.getY() - h.getY())) best = e;
        }
        return best;
    }

    /** The point nearest in x to a touch inside the drawing area, or null. */
    private Highlight getHighlightByTouchPoint(float px, float py) {
        // Any tap inside the content area highlights the entry nearest in x, however far away it
        // is. The library has a maximum highlight distance, 500 dp by default, beyond which a tap
        // highlights nothing.
        if (data == null || !content.contains(px, py)) return null;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(getPixelForX(e.getX()) - px), dy = Math.abs(getPixelForY(e.getY()) - py);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return super.onTouchEvent(ev);
        super.onTouchEvent(ev);
        if (scaleXEnabled || scaleYEnabled || pinchZoom) scaleDetector.onTouchEvent(ev);
        // This stub has no double-tap zoom and no fling. The library zooms in around the tap on a
        // double tap by default, and keeps panning with deceleration after a fast drag.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                moved = false;
                if (getParent() != null && dragEnabled && (zoomX > 1f || zoomY > 1f)) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) moved = true;
                if (moved && dragEnabled && ev.getPointerCount() == 1) {
                    transX += ev.getX() - lastX;
                    transY += ev.getY() - lastY;
                    clampViewport();
                    invalidate();
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    Highlight h = getHighlightByTouchPoint(ev.getX(), ev.getY());
                    // a second tap on the highlighted point clears it
                    if (h != null && highlighted != null && highlighted.length == 1
                            && highlighted[0].getX() == h.getX() && highlighted[0].getDataSetIndex() == h.getDataSetIndex()) h = null;
                    highlightValue(h, true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    // ---- drawing ----

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public RectF getContentRect() { return content; }

    public float getPixelForX(float x) {
        float min = xAxis.getAxisMinimum(), range = xAxis.getAxisMaximum() - min;
        return content.left + (range == 0f ? 0f : (x - min) / range) * content.width() * zoomX + transX;
    }

    public float getPixelForY(float y) {
        float min = axisLeft.getAxisMinimum(), range = axisLeft.getAxisMaximum() - min;
        return content.bottom - (range == 0f ? 0f : (y - min) / range) * content.height() * zoomY + transY;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // With no data this stub draws nothing. The library draws a "no chart data" text in the
        // middle of the view instead.
        if (data == null || data.getEntryCount() == 0) return;
        xAxis.calculate(data.getXMin(), data.getXMax(), 0f);
        axisLeft.calculate(data.getYMin(), data.getYMax(), 0.1f);
        axisRight.calculate(data.getYMin(), data.getYMax(), 0.1f);
        computeContent();
        clampViewport();

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            c.drawRect(content, paint);
        }
        drawGrid(c);
        drawLimitLines(c, true);

        int save = c.save();
        c.clipRect(content.left - dp(6), content.top - dp(6), content.right + dp(6), content.bottom + dp(6));
        renderer.drawData(c);
        c.restoreToCount(save);

        drawLimitLines(c, false);
        drawAxes(c);
        renderer.drawValues(c);
        if (highlighted != null) {
            renderer.drawHighlighted(c, highlighted);
            drawMarkers(c);
        }
        drawLegend(c);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(dp(1f));
            c.drawRect(content, paint);
        }
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void textPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(align);
    }

    private float maxLabelWidth(AxisBase axis) {
        textPaint(axis, Paint.Align.LEFT);
        float w = 0f;
        for (float v : axis.getLabelValues()) w = Math.max(w, paint.measureText(label(axis, v)));
        return w;
    }

    private String label(AxisBase axis, float v) {
        String s = axis.getValueFormatter().getFormattedValue(v);
        return s == null ? "" : s;
    }

    private boolean legendShown() {
        if (!legend.isEnabled() || legend.getForm() == Legend.LegendForm.NONE) return false;
        for (ILineDataSet set : data.getDataSets()) if (set.getLabel() != null && !set.getLabel().isEmpty()) return true;
        return false;
    }

    private void computeContent() {
        float pad = dp(8f);
        float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        if (showsLabels(axisLeft)) left += maxLabelWidth(axisLeft) + dp(4f);
        if (showsLabels(axisRight)) right -= maxLabelWidth(axisRight) + dp(4f);
        if (showsLabels(xAxis)) {
            float w = maxLabelWidth(xAxis), h = paint.getFontSpacing();
            double a = Math.toRadians(xAxis.getLabelRotationAngle());
            float height = (float) (Math.abs(w * Math.sin(a)) + Math.abs(h * Math.cos(a))) + dp(4f);
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) top += height; else bottom -= height;
        }
        if (legendShown()) {
            paint.setTextSize(dp(legend.getTextSize()));
            bottom -= paint.getFontSpacing() + dp(6f);
        }
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private void drawGrid(Canvas c) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            for (float v : xAxis.getLabelValues()) {
                float x = getPixelForX(v);
                if (x >= content.left && x <= content.right) c.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            paint.setColor(axis.getGridColor());
            paint.setPathEffect(axis.getGridDashPathEffect());
            for (float v : axis.getLabelValues()) {
                float y = getPixelForY(v);
                if (y >= content.top && y <= content.bottom) c.drawLine(content.left, y, content.right, y, paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas c, boolean behindData) {
        for (AxisBase axis : new AxisBase[]{xAxis, axisLeft, axisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) continue;
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) continue;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(l.getLineColor());
                paint.setStrokeWidth(dp(l.getLineWidth()));
                paint.setPathEffect(l.getDashPathEffect());
                paint.setTextSize(dp(l.getTextSize()));
                String text = l.getLabel() == null ? "" : l.getLabel();
                boolean leftSide = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                        || l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                boolean above = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                        || l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
                float tx, ty;
                if (axis == xAxis) {
                    float x = getPixelForX(l.getLimit());
                    if (x < content.left || x > content.right) continue;
                    c.drawLine(x, content.top, x, content.bottom, paint);
                    tx = leftSide ? x - dp(4f) : x + dp(4f);
                    ty = above ? content.top + paint.getFontSpacing() : content.bottom - dp(4f);
                } else {
                    float y = getPixelForY(l.getLimit());
                    if (y < content.top || y > content.bottom) continue;
                    c.drawLine(content.left, y, content.right, y, paint);
                    tx = leftSide ? content.left + dp(4f) : content.right - dp(4f);
                    ty = above ? y - dp(4f) : y + paint.getFontSpacing();
                }
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(l.getTextColor());
                boolean alignRight = axis == xAxis ? leftSide : !leftSide;
                paint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                if (!text.isEmpty()) c.drawText(text, tx, ty, paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawAxes(Canvas c) {
        if (xAxis.isEnabled()) {
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float lineY = top ? content.top : content.bottom;
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                // This stub draws the axis line in the grid color. The library uses a separate
                // axis line color for it.
                paint.setColor(xAxis.getGridColor());
                c.drawLine(content.left, lineY, content.right, lineY, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float[] values = xAxis.getLabelValues();
                float shift = xAxis.isCenterAxisLabelsEnabled() && values.length > 1 ? (values[1] - values[0]) / 2f : 0f;
                float angle = xAxis.getLabelRotationAngle();
                textPaint(xAxis, angle == 0f ? Paint.Align.CENTER : Paint.Align.RIGHT);
                for (float v : values) {
                    float pos = v + shift;
                    if (pos > xAxis.getAxisMaximum() + 1e-4f) continue;
                    float x = getPixelForX(pos);
                    if (x < content.left - 1f || x > content.right + 1f) continue;
                    float y = top ? lineY - dp(4f) : lineY + dp(4f) + paint.getTextSize();
                    int save = c.save();
                    if (angle != 0f) c.rotate(-angle, x, y);
                    c.drawText(label(xAxis, pos), x, y, paint);
                    c.restoreToCount(save);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) continue;
            boolean left = axis == axisLeft;
            float lineX = left ? content.left : content.right;
            if (axis.isDrawAxisLineEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                paint.setColor(axis.getGridColor());
                c.drawLine(lineX, content.top, lineX, content.bottom, paint);
            }
            if (!axis.isDrawLabelsEnabled()) continue;
            textPaint(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (float v : axis.getLabelValues()) {
                float y = getPixelForY(v);
                if (y < content.top - 1f || y > content.bottom + 1f) continue;
                c.drawText(label(axis, v), left ? lineX - dp(4f) : lineX + dp(4f), y + paint.getTextSize() / 3f, paint);
            }
        }
    }

    private void drawMarkers(Canvas c) {
        if (marker == null) return;
        for (Highlight h : highlighted) {
            Entry e = getEntryForHighlight(h);
            if (e == null) continue;
            float x = getPixelForX(e.getX()), y = getPixelForY(e.getY());
            if (x < content.left || x > content.right) continue;
            marker.refreshContent(e, h);
            marker.draw(c, x, y);
        }
    }

    private void drawLegend(Canvas c) {
        if (!legendShown()) return;
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = content.left, baseY = getHeight() - dp(8f);
        for (ILineDataSet set : data.getDataSets()) {
            String text = set.getLabel();
            if (text == null || text.isEmpty()) continue;
            float form = dp(set.getFormSize()), midY = baseY - paint.getTextSize() / 3f;
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(set.getFormLineWidth()));
                paint.setPathEffect(set.getFormLineDashEffect());
                c.drawLine(x, midY, x + form, midY, paint);
                paint.setPathEffect(null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                c.drawRect(x, midY - form / 2f, x + form, midY + form / 2f, paint);
            }
            x += form + dp(4f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            c.drawText(text, x, baseY, paint);
            x += paint.measureText(text) + dp(12f);
        }
    }
}
