/*
 * Exercises both SlidingDialogHelper.createAndShowDialog forms on a plain Activity. One takes
 * items and an item listener; the other also takes a title and a callback for the shown item
 * views. After each idle of the main looper, which runs the pending fragment work, the dialog is
 * found by the tag sliding_dialog. Tapping an item or cancel removes the fragment again.
 */
package com.tencent.misc.widget.slidingdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.misc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingDialogHelperTest {

    @Test
    public void tappedItemReachesItsListenerAndCancelClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentManager fm = activity.getFragmentManager();
        List<Integer> clicked = new ArrayList<>();
        SlidingDialogHelper helper = new SlidingDialogHelper();

        helper.createAndShowDialog(fm, new String[]{"拍照", "从相册选择"}, clicked::add);
        shadowOf(Looper.getMainLooper()).idle();
        SlidingDialog dialog = (SlidingDialog) fm.findFragmentByTag("sliding_dialog");
        ListView list = (ListView) dialog.getView().findViewById(R.id.dialog_listview);
        assertEquals("从相册选择", ((TextView) list.getChildAt(1)).getText().toString());
        // Clicks position 1 with id 1. The listener receives the position, so clicked holds 1, and
        // the dialog fragment is removed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicked.size());
        assertEquals(1, (int) clicked.get(0));
        assertNull(fm.findFragmentByTag("sliding_dialog"));

        // The casts select the overload by fixing the target types of the method reference and the
        // empty lambda.
        helper.createAndShowDialog(fm, new String[]{"退出登录"}, "退出后不会删除任何历史数据",
                (SlidingDialog.ItemClick) clicked::add, (SlidingDialog.ShowDialogFinish) itemViews -> { });
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (SlidingDialog) fm.findFragmentByTag("sliding_dialog");
        assertEquals("退出后不会删除任何历史数据",
                ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        // The Dialog is kept before cancel because the fragment is gone from the manager
        // afterwards.
        Dialog window = dialog.getDialog();
        dialog.getView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
        assertNull(fm.findFragmentByTag("sliding_dialog"));
        // Cancel does not reach the item listener, so the count stays at the 1 from the first
        // dialog.
        assertEquals(1, clicked.size());
    }
}
