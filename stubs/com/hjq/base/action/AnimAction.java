// Stand-in for the app template's AnimAction (com.hjq.base.action): dialog window animations.
package com.hjq.base.action;

public interface AnimAction {

    /** Scale-in / fade-out window animation (the platform's dialog animation). */
    int ANIM_SCALE = android.R.style.Animation_Dialog;
}
