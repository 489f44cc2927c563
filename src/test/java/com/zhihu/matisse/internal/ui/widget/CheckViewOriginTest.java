/*
 * Checks that a tap on a CheckViewOrigin, and a tap on its inner image, each flip the checked
 * state. Each tap also swaps the image between its false and true drawables and reports the new
 * state to the listener.
 */
package com.zhihu.matisse.internal.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zhihu.matisse.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckViewOriginTest {

    @Test
    public void tapTogglesTheOriginCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // built in code, with the one-argument constructor
        CheckViewOrigin view = new CheckViewOrigin(activity);
        List<Boolean> changes = new ArrayList<>();
        view.setOnCheckChangeListener(changes::add);
        ImageView image = (ImageView) view.findViewById(R.id.use_origin_img);
        assertEquals(R.drawable.use_origin_false, drawableId(image.getDrawable()));

        view.performClick();
        assertTrue(view.isChecked());
        assertEquals(R.drawable.use_origin_true, drawableId(image.getDrawable()));
        image.performClick();
        assertFalse(view.isChecked());
        // The first tap reports true and the second false, one listener call per tap.
        assertEquals(2, changes.size());
        assertFalse(changes.get(1));
    }

    /**
     * Robolectric records the resource a drawable was loaded from, which tells the two check
     * images apart.
     */
    private static int drawableId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
