/*
 * Extends PPBodyFatModel and adds Serializable. The constructor hands its PPBodyBaseModel straight
 * to the superclass and adds no fields or logic.
 */
package com.hn.shouliao.ui.device.apple.data;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppcalculate.PPBodyFatModel;

import java.io.Serializable;

public class BodyFataDataModel extends PPBodyFatModel implements Serializable {

    public BodyFataDataModel(PPBodyBaseModel bodyBaseModel) {
        super(bodyBaseModel);
    }

    @Override
    public String toString() {
        // Delegates fully to the superclass, so the text output is PPBodyFatModel's.
        return super.toString();
    }


}
