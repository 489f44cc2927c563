/*
 * Shows the single and double wheel dialogs through WheelDialogHelper and checks what they draw
 * and what their OK button hands back. Each dialog is found by its fragment TAG after the main
 * looper is idled, and its wheels are read child by child. OK calls the listener and also removes
 * the fragment. The double wheel is driven by turning its main wheel, which reloads the second
 * wheel.
 */
package com.tencent.misc.widget.wheelview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.misc.R;
import com.tencent.misc.widget.wheelview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogHelperTest {

    /**
     * Builds one main level with its sub entries, adding to the bean's existing subList.
     */
    private static DoubleWheelBean bean(String main, String... subs) {
        DoubleWheelBean bean = new DoubleWheelBean();
        bean.main = main;
        bean.subList.addAll(Arrays.asList(subs));
        return bean;
    }

    /**
     * Collects the text of each drawn child and skips blank ones, so the result lists only the
     * values the wheel shows.
     */
    private static List<String> texts(ViewGroup wheel) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < wheel.getChildCount(); i++) {
            String text = ((TextView) wheel.getChildAt(i)).getText().toString();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    @Test
    public void wheelDialogsShowTheValuesAndHandThePickedOneBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentManager fm = activity.getFragmentManager();
        String[] picked = new String[1];

        // The first argument is the value to preselect. 大区2 sits at index 1, so the listener gets
        // position 1 and builds the string 1:大区2.
        WheelDialogHelper.showWheelDialog("大区2", "请选择大区", Arrays.asList("大区1", "大区2", "大区3"), fm,
                (position, selected) -> picked[0] = position + ":" + selected);
        shadowOf(Looper.getMainLooper()).idle();
        View single = fm.findFragmentByTag(SingleWheelDialog.TAG).getView();
        assertEquals("请选择大区", ((TextView) single.findViewById(R.id.title_wheel)).getText().toString());
        assertEquals(Arrays.asList("大区1", "大区2", "大区3"), texts((WheelView) single.findViewById(R.id.wheel_view)));
        single.findViewById(R.id.ok_wheel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:大区2", picked[0]);
        assertNull(fm.findFragmentByTag(SingleWheelDialog.TAG));

        List<DoubleWheelBean> levels = Arrays.asList(bean("黄金", "黄金1", "黄金2"), bean("钻石", "钻石1", "钻石2", "钻石3"));
        // Preselects main 钻石 and sub 钻石3, so the sub wheel shows the three 钻石 entries with index 2
        // current.
        WheelDialogHelper.showWheelDialog("钻石", "钻石3", "请选择当前段位", levels, fm,
                (mainPosition, main, subPosition, sub) -> picked[0] = mainPosition + main + subPosition + sub);
        shadowOf(Looper.getMainLooper()).idle();
        View dbl = fm.findFragmentByTag(DoubleWheelDialog.TAG).getView();
        WheelView mainWheel = (WheelView) dbl.findViewById(R.id.wheel_view1);
        WheelView subWheel = (WheelView) dbl.findViewById(R.id.wheel_view2);
        assertEquals(Arrays.asList("钻石1", "钻石2", "钻石3"), texts(subWheel));
        assertEquals(2, subWheel.getCurrentItem());

        // turning the main wheel swaps in its sub list and starts that at its first item
        mainWheel.setCurrentItem(0);
        assertEquals(Arrays.asList("黄金1", "黄金2"), texts(subWheel));
        dbl.findViewById(R.id.ok_wheel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Main index 0, 黄金, sub index 0 and 黄金1 concatenate to 0黄金0黄金1.
        assertEquals("0黄金0黄金1", picked[0]);
        assertNull(fm.findFragmentByTag(DoubleWheelDialog.TAG));
    }
}
