/*
 * Creates a SlidingDialog, fills it with data, an optional title and callbacks, and shows it under
 * the tag "sliding_dialog". It also keeps the latest dialog and its fragment manager so that
 * dismissDialog can remove the dialog later. The five createAndShowDialog overloads differ only in
 * which title and callback types they pass on.
 */
package com.tencent.misc.widget.slidingdialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.tencent.misc.R;
import com.tencent.misc.widget.BaseViewInterface;

public class SlidingDialogHelper {

    /**
     * Set by the latest show call and cleared by dismissDialog; the two fields are always set and
     * cleared together.
     */
    private FragmentManager mFragmentManager;
    private SlidingDialog mSlidingDialog;

    public void createAndShowDialog(FragmentManager fragmentManager, final String[] select, final SlidingDialog.ItemClick click) {
        // Nothing is shown when the click callback, the manager or the data is null; the title and
        // the finish callback may be null.
        if (click == null || fragmentManager == null || select == null) {
            return;
        }

        mFragmentManager = fragmentManager;
        // Each call creates a fresh dialog and overwrites the previous reference, so dismissDialog
        // affects only the latest one.
        mSlidingDialog = new SlidingDialog();
        mSlidingDialog.setData(select);
        mSlidingDialog.setItemClick(click);
        // Style and theme both come from the same resource.
        mSlidingDialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
        mSlidingDialog.show(fragmentManager, "sliding_dialog");
    }

    public void createAndShowDialog(FragmentManager fragmentManager, final String[] select, String title, final BaseViewInterface.ItemClick click, BaseViewInterface.ShowDialogFinish finish) {
        if (click == null || fragmentManager == null || select == null) {
            return;
        }

        mFragmentManager = fragmentManager;
        mSlidingDialog = new SlidingDialog();
        mSlidingDialog.setData(select);
        mSlidingDialog.setTitle(title);
        mSlidingDialog.setItemClick(click);
        mSlidingDialog.setShowDialogFinish(finish);
        mSlidingDialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
        mSlidingDialog.show(fragmentManager, "sliding_dialog");
    }

    /**
     * Same as the titled variant but leaves the title unset, so no title row appears.
     */
    public void createAndShowDialog(FragmentManager fragmentManager, final String[] select, final BaseViewInterface.ItemClick click, BaseViewInterface.ShowDialogFinish finish) {
        if (click == null || fragmentManager == null || select == null) {
            return;
        }

        mFragmentManager = fragmentManager;
        mSlidingDialog = new SlidingDialog();
        mSlidingDialog.setData(select);
        mSlidingDialog.setItemClick(click);
        mSlidingDialog.setShowDialogFinish(finish);
        mSlidingDialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
        mSlidingDialog.show(fragmentManager, "sliding_dialog");
    }

    public void createAndShowDialog(FragmentManager fragmentManager, final String[] select, String title, final SlidingDialog.ItemClick click, SlidingDialog.ShowDialogFinish finish) {
        if (click == null || fragmentManager == null || select == null) {
            return;
        }

        mFragmentManager = fragmentManager;
        mSlidingDialog = new SlidingDialog();
        mSlidingDialog.setData(select);
        mSlidingDialog.setTitle(title);
        mSlidingDialog.setItemClick(click);
        mSlidingDialog.setShowDialogFinish(finish);
        mSlidingDialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
        mSlidingDialog.show(fragmentManager, "sliding_dialog");
    }

    /**
     * With only a string callback set, a click passes the position and text and then closes the
     * dialog.
     */
    public void createAndShowDialog(FragmentManager fragmentManager, final String[] select, String title, final SlidingDialog.ItemStrClick click, SlidingDialog.ShowDialogFinish finish) {
        if (click == null || fragmentManager == null || select == null) {
            return;
        }

        mFragmentManager = fragmentManager;
        mSlidingDialog = new SlidingDialog();
        mSlidingDialog.setData(select);
        mSlidingDialog.setTitle(title);
        mSlidingDialog.setItemClick(click);
        mSlidingDialog.setShowDialogFinish(finish);
        mSlidingDialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
        mSlidingDialog.show(fragmentManager, "sliding_dialog");
    }

    public void dismissDialog() {
        // Acts only while the dialog object exists; otherwise both references are kept.
        if (mSlidingDialog != null && mSlidingDialog.getDialog() != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mSlidingDialog);
            // commitAllowingStateLoss lets the removal go through even after the host has saved
            // its state.
            ft.commitAllowingStateLoss();
            // Clearing both references makes a second call do nothing.
            mSlidingDialog = null;
            mFragmentManager = null;
        }
    }
}
