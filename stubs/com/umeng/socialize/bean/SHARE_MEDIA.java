// Stand-in for Umeng share's SHARE_MEDIA: the platforms the app shares to (WeChat chat and moments) and their apps.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈");

    private final String packageName;
    private final String label;

    SHARE_MEDIA(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    /** The app that must be installed to share there. */
    public String getPackageName() { return packageName; }

    @Override
    public String toString() { return label; }
}
