// Stand-in for the template's share wrapper (com.hjq.umeng.UmengShare): its listener type.
package com.hjq.umeng;

public final class UmengShare {

    private UmengShare() {
    }

    public interface OnShareListener {

        /** Called when sharing begins; listeners that don't care leave it out. */
        default void onStart(Platform platform) {
        }

        void onSucceed(Platform platform);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }
}
