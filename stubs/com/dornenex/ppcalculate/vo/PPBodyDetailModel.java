// Stand-in for the body-composition SDK's detail view (com.dornenex.ppcalculate.vo): the measures of a PPBodyFatModel
// as a list of items.
package com.dornenex.ppcalculate.vo;

import com.dornenex.ppcalculate.PPBodyFatModel;
import com.dornenex.ppcalculate.data.PPBodyDetailInfoModelToJsonVo;

public class PPBodyDetailModel {
    private final PPBodyDetailInfoModelToJsonVo ppBodyDetailInfoModelToJsonVo;

    public PPBodyDetailModel(PPBodyFatModel bodyFatModel) {
        ppBodyDetailInfoModelToJsonVo = new PPBodyDetailInfoModelToJsonVo(bodyFatModel.getBodyDetailItems());
    }

    public PPBodyDetailInfoModelToJsonVo getPpBodyDetailInfoModelToJsonVo() { return ppBodyDetailInfoModelToJsonVo; }

    @Override
    public String toString() { return "PPBodyDetailModel{" + ppBodyDetailInfoModelToJsonVo + "}"; }
}
