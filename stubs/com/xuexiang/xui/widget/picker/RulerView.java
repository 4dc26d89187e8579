// Stand-in for XUI's RulerView: a number picker on a horizontal ruler. The ruler runs from minScale to maxScale
// (scale units), each unit split into scaleCount ticks and worth scaleLimit; dragging reports the value under the
// centre mark (onScrollResult) and, on release, the value snapped to the nearest tick (onEndResult), as "%.1f" text.
// The range can also come from layout attributes named rulerFirstScale, rulerMinScale, rulerMaxScale,
// rulerScaleCount and rulerScaleLimit.
package com.xuexiang.xui.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class RulerView extends View {

    public interface OnChooseResultListener {
        void onEndResult(String result);

        void onScrollResult(String result);
    }

    private float minScale = 0f, maxScale = 100f, current = 0f;
    private int scaleCount = 10;
    private float scaleLimit = 1f;
    private OnChooseResultListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Each value is read as plain number text under its bare attribute name, in any
                // namespace, and one that does not parse (a resource reference, for one) is
                // skipped. The library reads its attributes as styled attributes, which resolve
                // such references.
                Float v = parse(attrs.getAttributeValue(i));
                if (v == null) continue;
                if ("rulerMinScale".equals(name)) minScale = v;
                else if ("rulerMaxScale".equals(name)) maxScale = v;
                else if ("rulerScaleCount".equals(name)) scaleCount = Math.max(1, Math.round(v));
                else if ("rulerScaleLimit".equals(name)) scaleLimit = v;
                else if ("rulerFirstScale".equals(name)) current = v;
            }
        }
        current = clamp(current);
    }

    private static Float parse(String s) {
        try {
            return s == null ? null : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private float clamp(float v) {
        return Math.max(Math.min(minScale, maxScale), Math.min(Math.max(minScale, maxScale), v));
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float pxPerScale() {
        return dp(8f) * scaleCount;
    }

    public void setOnChooseResultListener(OnChooseResultListener listener) { this.listener = listener; }

    /** The scale (not value) the centre mark starts at. */
    public void setFirstScale(float scale) { current = clamp(scale); invalidate(); }

    public void setMaxScale(int max) { maxScale = max; current = clamp(current); invalidate(); }

    public void setMinScale(int min) { minScale = min; current = clamp(current); invalidate(); }

    public void setScaleCount(int count) { scaleCount = Math.max(1, count); invalidate(); }

    public void setScaleLimit(int limit) { scaleLimit = limit; invalidate(); }

    private String result() {
        return String.format(Locale.US, "%.1f", current * scaleLimit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = clamp(current - (ev.getX() - lastX) / pxPerScale());
                lastX = ev.getX();
                if (moved != current) {
                    current = moved;
                    invalidate();
                    if (listener != null) listener.onScrollResult(result());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = clamp(Math.round(current * scaleCount) / (float) scaleCount);
                invalidate();
                if (listener != null) listener.onEndResult(result());
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, h = getHeight();
        paint.setStrokeWidth(dp(1f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(12f));
        int first = (int) Math.ceil((current - cx / pxPerScale()) * scaleCount);
        int last = (int) Math.floor((current + cx / pxPerScale()) * scaleCount);
        for (int t = first; t <= last; t++) {
            float scale = t / (float) scaleCount;
            if (scale < Math.min(minScale, maxScale) || scale > Math.max(minScale, maxScale)) continue;
            float x = cx + (scale - current) * pxPerScale();
            boolean major = t % scaleCount == 0;
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, 0f, x, major ? h * 0.45f : h * 0.25f, paint);
            if (major) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(Math.round(scale * scaleLimit)), x, h * 0.45f + dp(14f), paint);
            }
        }
        paint.setColor(Color.rgb(12, 196, 196));
        paint.setStrokeWidth(dp(3f));
        canvas.drawLine(cx, 0f, cx, h * 0.55f, paint);
    }
}
