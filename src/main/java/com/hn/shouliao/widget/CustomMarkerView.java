/*
 * Shows the y value of a highlighted chart point in a marker bubble, with a suffix picked by the
 * decimalPlaces value: 1 adds the temperature unit, 2 the weight unit, 0 a whole number with the
 * day string, and 3 a percent or bare number. Unit titles are read from KeyValueManager on every
 * refresh, so a unit change shows on the next highlight. For types 8 and 3 an extra label comes
 * from the listener and appears in brackets in the second text view. getOffset places the bubble
 * above the point.
 */
package com.hn.shouliao.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.hn.shouliao.R;
import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.tools.ValueUtils;

import timber.log.Timber;

public class CustomMarkerView extends MarkerView {
    /**
     * Defaults to the weight suffix. A value outside 0–3 sets no text, so the marker keeps showing
     * whatever the previous entry wrote.
     */
    int decimalPlaces=2;
    private CustomMarkerViewListener customMarkerViewListener;
    private final TextView tvContent;
    private final TextView tvContent_Date;
    /**
     * Only the values 8 and 3 change behaviour; any other type skips the listener and the
     * bracketed label.
     */
    private int type = 0;
    public CustomMarkerView(Context context, int layoutResource, int type,CustomMarkerViewListener customMarkerViewListener) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        tvContent_Date = findViewById(R.id.tvContent_Date);
        this.type = type;
        this.customMarkerViewListener = customMarkerViewListener;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String weightUnitTitle = getWeightUnitTitle(KeyValueManager.getInstance().getWeightUnit());
        String temperatureUnitTitle = getTemperatureUnitTitle(KeyValueManager.getInstance().getTemperatureUnit());
        getChartView();
        float x = e.getX();
        String setOnClickListener = "";
        // Types 8 and 3 ask the listener for an extra label for this x position
        if (type == 8 || type == 3){
            Timber.d("refreshContent x"+x);
            // The cast truncates, e.g. x = 5.7 gives 5, and the listener is then asked for index
            // 4, so x = 1 maps to index 0.
            int  xx = (int)x;
            Timber.d("refreshContent 怀孕几率"+xx);
            if (ValueUtils.isNotEmpty(customMarkerViewListener)){
                setOnClickListener = customMarkerViewListener.setOnClickListener(xx-1);
            }
        }
        // Candle entries show their high value instead of getY.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            if (decimalPlaces==1){
                tvContent.setText(ce.getHigh()+temperatureUnitTitle);
            }else if (decimalPlaces==2){
                tvContent.setText(ce.getHigh()+weightUnitTitle);
            }else if (decimalPlaces==0){
                // Truncates rather than rounds, e.g. 6.9 shows as 6 followed by the day string.
                tvContent.setText(((int)ce.getHigh())+getResources().getString(R.string.day_str));
            }else if (decimalPlaces==3){
                // The bracketed label is shown only when the listener returned non-empty text.
                // Otherwise tvContent_Date is cleared so an earlier label does not remain.
                if (ValueUtils.isStrNotEmpty(setOnClickListener) && (type == 8 || type == 3)){
                    tvContent.setText(ce.getHigh()+"%");
                    tvContent_Date.setText("("+setOnClickListener+")");
                    // The early return still calls super, so each path refreshes the marker layout
                    // exactly once.
                    super.refreshContent(e, highlight);
                    return;
                }
                tvContent_Date.setText("");
                tvContent.setText(ce.getHigh()+"%");
            }
        } else {
            if (decimalPlaces==1){
                tvContent.setText(e.getY()+temperatureUnitTitle);
            }else if (decimalPlaces==2){
                tvContent.setText(e.getY()+weightUnitTitle);
            }else if (decimalPlaces==0){
                tvContent.setText(((int)e.getY())+getResources().getString(R.string.day_str));
            }else if (decimalPlaces==3){
                // Same rule as the candle branch, but without the percent sign.
                if (ValueUtils.isStrNotEmpty(setOnClickListener)&&(type == 8 || type == 3)){
                    tvContent.setText(""+e.getY());
                    tvContent_Date.setText("("+setOnClickListener+")");
                    super.refreshContent(e, highlight);
                    return;
                }
                tvContent_Date.setText("");
                tvContent.setText(""+e.getY());
            }

        }
        // Must stay after the setText calls so the marker is measured with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the bubble left by half its width and up by its full height, so its bottom centre
        // sits on the point; e.g. 200×80 gives (-100, -80).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }

    /**
     * Falls back to the metric weight title when the stored unit matches neither constant.
     */
    public String getWeightUnitTitle(int s) {
        String title = getResources().getString(R.string.metric_weight_units);
        if (s == Constants.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
            title = getResources().getString(R.string.imperial_weight_pounds);
        } else if (s == Constants.DEFAULT_METRIC_WEIGHT_UNITS) {
            title = getResources().getString(R.string.metric_weight_units);
        }

        return title;
    }

    /**
     * Falls back to the metric temperature title for any unrecognised unit value.
     */
    public String getTemperatureUnitTitle(int s) {
        String title = getResources().getString(R.string.metric_temperature_units);
        if (s == Constants.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
            title = getResources().getString(R.string.imperial_temperature_unit);
        } else if (s == Constants.DEFAULT_METRIC_TEMPERATURE_UNITS) {
            title = getResources().getString(R.string.metric_temperature_units);
        }
        return title;
    }
    /**
     * Called from refreshContent with the highlighted x truncated to an int minus one; the
     * returned text becomes the bracketed label.
     */
    public interface CustomMarkerViewListener{
        String setOnClickListener(int blood);
    }
}
