// Stand-in for the template's share platform type (com.hjq.umeng.Platform): where a share goes.
package com.hjq.umeng;

public enum Platform {
    /** WeChat chat. */
    WECHAT,
    /** WeChat moments. */
    CIRCLE
}
