package com.hn.shouliao.ui.device.util;

import com.dornenex.ppcalculate.PPBodyFatModel;

/**
 * Holds the last body composition the app computed, for the screens that show its details.
 */
public class DataUtil {

    private static PPBodyFatModel bodyDataModel;

    public static void setBodyDataModel(PPBodyFatModel model) {
        bodyDataModel = model;
    }

    /**
     * Null until a body composition has been computed.
     */
    public static PPBodyFatModel getBodyDataModel() {
        return bodyDataModel;
    }
}
