// Stand-in for the body-composition SDK's item list holder (com.dornenex.ppcalculate.data).
package com.dornenex.ppcalculate.data;

import java.util.ArrayList;
import java.util.List;

public class PPBodyDetailInfoModelToJsonVo {
    private final List<PPBodyDetailInfoModel> lefuBodyData;

    public PPBodyDetailInfoModelToJsonVo(List<PPBodyDetailInfoModel> lefuBodyData) {
        this.lefuBodyData = new ArrayList<>(lefuBodyData);
    }

    public List<PPBodyDetailInfoModel> getLefuBodyData() { return lefuBodyData; }

    @Override
    public String toString() { return "lefuBodyData=" + lefuBodyData; }
}
