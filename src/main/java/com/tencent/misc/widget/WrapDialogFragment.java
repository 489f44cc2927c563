/*
 * A DialogFragment whose two dismiss calls catch and log any exception from the base dismissal
 * instead of passing it on to the caller.
 */
package com.tencent.misc.widget;

import android.support.v4.app.DialogFragment;

import com.tencent.component.core.log.LogUtil;

public class WrapDialogFragment  extends DialogFragment {
    public WrapDialogFragment() {

    }
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }
}
