package com.tencent.misc.widget;

import android.util.SparseArray;
import android.widget.TextView;

/**
 * Callbacks shared by the list dialogs.
 */
public interface BaseViewInterface {

    interface ItemClick {
        void onItemClick(int index);
    }

    /**
     * Gets the row views by position once the dialog is done with them.
     */
    interface ShowDialogFinish {
        void onFinishShow(SparseArray<TextView> itemViews);
    }
}
