package com.hn.shouliao.ui.dialog;

import android.content.Context;

import com.hjq.base.BaseDialog;
import com.hn.shouliao.R;

/**
 * The loading dialog shown while a request runs: a spinner and "加载中…" on a dark card, without
 * dimming the screen.
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setBackgroundDimEnabled(false);
            setCanceledOnTouchOutside(false);
        }
    }
}
