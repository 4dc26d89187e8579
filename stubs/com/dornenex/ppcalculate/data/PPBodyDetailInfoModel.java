// Stand-in for the body-composition SDK's item record (com.dornenex.ppcalculate.data): one measure's key, value, unit
// and standard label.
package com.dornenex.ppcalculate.data;

import java.io.Serializable;

public class PPBodyDetailInfoModel implements Serializable {
    private final String bodyParamNameString;
    private final float currentValue;
    private final String unit;
    private final boolean hasStandard;
    private final String standardTitle;

    /** standardTitle null means the measure has no standard. */
    public PPBodyDetailInfoModel(String bodyParamNameString, float currentValue, String unit, String standardTitle) {
        this.bodyParamNameString = bodyParamNameString;
        this.currentValue = currentValue;
        this.unit = unit;
        this.hasStandard = standardTitle != null;
        this.standardTitle = standardTitle == null ? "" : standardTitle;
    }

    public String getBodyParamNameString() { return bodyParamNameString; }

    public float getCurrentValue() { return currentValue; }

    public String getUnit() { return unit; }

    public boolean getHasStandard() { return hasStandard; }

    public String getStandardTitle() { return standardTitle; }

    @Override
    public String toString() {
        return bodyParamNameString + "=" + currentValue + unit + (hasStandard ? "(" + standardTitle + ")" : "");
    }
}
