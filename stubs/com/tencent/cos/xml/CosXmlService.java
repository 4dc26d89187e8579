// Stand-in for Tencent COS's CosXmlService: the service the app creates; the same local store as CosXmlSimpleService.
package com.tencent.cos.xml;

import android.content.Context;

public class CosXmlService extends CosXmlSimpleService {
    public CosXmlService(Context context, CosXmlServiceConfig config) {
        super(context, config);
    }
}
