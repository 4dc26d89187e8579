package com.hn.shouliao.ui.device.language;

import android.content.Context;

import com.hn.shouliao.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Chinese labels of the body measures, read once from res/raw/body_param_language_zh.json:
 * getValueFromJson("Bodyfat_name") gives "体脂率". A text that is not a key (such as a standard
 * label like "标准", which the calculator already gives in Chinese) comes back unchanged.
 */
public class JsonLanguageDefaultValueUtils {

    private static final Map<String, String> sValues = new HashMap<>();

    public static synchronized void initLocalLanguageJson(Context context) {
        if (!sValues.isEmpty()) {
            return;
        }
        try (InputStream in = context.getResources().openRawResource(R.raw.body_param_language_zh)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sValues.put(key, json.getString(key));
            }
        } catch (IOException | JSONException e) {
            // Without the file every text is shown as it comes.
        }
    }

    public static synchronized String getValueFromJson(String key) {
        if (key == null) {
            return "";
        }
        String value = sValues.get(key);
        return value != null ? value : key;
    }
}
