/*
 * A three-wheel address picker driven by the parsed JSON array mProvinces. Each wheel's value is
 * an index: the province index picks an entry whose "city" array fills the city wheel, and the
 * city index picks an entry whose "area" strings fill the district wheel. onProvinceChanged always
 * ends in onCityChanged, so both lower wheels are rebuilt from the top down. Confirm reads the
 * names shown on the wheels, not the JSON.
 */
package com.hn.shouliao.ui.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.hn.shouliao.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A province / city / district picker over res/raw/address_province.json. Picking a province
 * refills the cities, picking a city refills the districts. Confirm hands the three names to the
 * listener.
 */
public final class AddressDialog {

    /**
     * The three names are those shown on the wheels; a wheel showing its blank entry gives "".
     */
    public interface OnListener {
        void onSelected(BaseDialog dialog, String province, String city, String area);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final NumberPicker mProvinceView;
        private final NumberPicker mCityView;
        private final NumberPicker mAreaView;
        /**
         * The top-level "province" array. It is never null: it is empty when the file cannot be
         * read or parsed.
         */
        private final JSONArray mProvinces;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.address_dialog);
            mProvinceView = findViewById(R.id.np_address_province);
            mCityView = findViewById(R.id.np_address_city);
            mAreaView = findViewById(R.id.np_address_area);
            mProvinces = readProvinces(context);
            setValues(mProvinceView, names(mProvinces));
            // Fills the city and district wheels for the first province, so all three wheels have
            // entries before the dialog is shown.
            onProvinceChanged();
            mProvinceView.setOnValueChangedListener((picker, oldVal, newVal) -> onProvinceChanged());
            mCityView.setOnValueChangedListener((picker, oldVal, newVal) -> onCityChanged());
            setOnClickListener(R.id.tv_address_confirm, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onSelected(dialog, selected(mProvinceView), selected(mCityView), selected(mAreaView));
                }
            });
            setOnClickListener(R.id.tv_address_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            setText(R.id.tv_address_title, title);
            return this;
        }

        /** Shows this province first, when the list has it. */
        public Builder setProvince(String province) {
            // Rebuilds the city wheel and resets it to its first entry, so setCity must come after
            // setProvince.
            if (select(mProvinceView, province)) {
                onProvinceChanged();
            }
            return this;
        }

        /** Shows this city of the shown province first, when it has it. */
        public Builder setCity(String city) {
            if (select(mCityView, city)) {
                onCityChanged();
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void onProvinceChanged() {
            setValues(mCityView, names(cities()));
            onCityChanged();
        }

        private void onCityChanged() {
            JSONArray cities = cities();
            // The value indexes the current province's cities. An index with no object gives no
            // areas. Example: a province without "city" gives an empty array, the city wheel shows
            // one blank entry at 0, optJSONObject(0) is null, and the district wheel also shows
            // one blank entry.
            JSONObject city = cities.optJSONObject(mCityView.getValue());
            JSONArray areas = city != null ? city.optJSONArray("area") : null;
            String[] values = new String[areas != null ? areas.length() : 0];
            for (int i = 0; i < values.length; i++) {
                values[i] = areas.optString(i);
            }
            setValues(mAreaView, values);
        }

        private JSONArray cities() {
            // A province entry with no "city" array is treated like one with no cities, so callers
            // never get null.
            JSONObject province = mProvinces.optJSONObject(mProvinceView.getValue());
            JSONArray cities = province != null ? province.optJSONArray("city") : null;
            return cities != null ? cities : new JSONArray();
        }

        private static String[] names(JSONArray items) {
            String[] names = new String[items.length()];
            for (int i = 0; i < names.length; i++) {
                JSONObject item = items.optJSONObject(i);
                // An entry that is not an object, or has no "name", shows as blank but still takes
                // its place, so indexes stay aligned with the JSON.
                names[i] = item != null ? item.optString("name") : "";
            }
            return names;
        }

        /** Refills the wheel; an empty list shows one blank entry. */
        private static void setValues(NumberPicker picker, String[] values) {
            if (values.length == 0) {
                values = new String[]{""};
            }
            // The old names are cleared before the range changes, because setDisplayedValues needs
            // at least max - min + 1 entries and the previous array may be shorter than the new
            // range.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            // Resets the wheel to the first entry; the lower wheels are rebuilt to match by the
            // caller.
            picker.setValue(0);
            picker.setWrapSelectorWheel(false);
        }

        /**
         * Looks for an exact match and takes the first one. On false, nothing changes, so the
         * dependent wheels are left as they were.
         */
        private static boolean select(NumberPicker picker, String name) {
            String[] values = picker.getDisplayedValues();
            if (name == null || values == null) {
                return false;
            }
            for (int i = 0; i < values.length; i++) {
                if (name.equals(values[i])) {
                    picker.setValue(i);
                    return true;
                }
            }
            return false;
        }

        private static String selected(NumberPicker picker) {
            String[] values = picker.getDisplayedValues();
            // Guards against a wheel without names or a value beyond them; either case gives "".
            return values != null && picker.getValue() < values.length ? values[picker.getValue()] : "";
        }

        private static JSONArray readProvinces(Context context) {
            try (InputStream in = context.getResources().openRawResource(R.raw.address_province)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // The file is expected to hold an object with a "province" array; without that key
                // the picker stays empty instead of failing.
                JSONArray provinces = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).optJSONArray("province");
                return provinces != null ? provinces : new JSONArray();
            } catch (IOException | JSONException e) {
                return new JSONArray();
            }
        }
    }

    private AddressDialog() {
    }
}
