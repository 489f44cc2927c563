/*
 * Builds a BubbleTextVew from an attribute set that puts the arrow on the right, lays it out at
 * 200 by 100, draws it into a bitmap and checks its padding and pixels. Native graphics mode makes
 * Robolectric paint real pixels, which the colour checks need.
 */
package com.tencent.now.app.start.widget.bubbleview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.afwrapper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleTextVewTest {

    @Test
    public void arrowSitsOnTheGivenSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sizes are given in px so density scaling cannot change them: the 20px arrow width must
        // show up as exactly 20 extra pixels of right padding.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.arrowLocation, "right")
                .addAttribute(R.attr.arrowWidth, "20px")
                .addAttribute(R.attr.arrowHeight, "20px")
                .addAttribute(R.attr.arrowPosition, "40px")
                .addAttribute(R.attr.angle, "10px")
                .addAttribute(R.attr.bubbleColor, "#ffff0000")
                .build();
        BubbleTextVew view = new BubbleTextVew(activity, attrs);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(20, view.getPaddingRight() - view.getPaddingLeft());
        // the body reaches the left edge; the strip right of it is empty but for the arrow at y 40..60
        assertEquals(Color.RED, bitmap.getPixel(5, 50));
        // x 190 falls within the 20 pixels the padding leaves free on the right; y 50 is inside
        // the arrow and y 20 is above it, so one pixel must be red and the other untouched.
        assertEquals(Color.RED, bitmap.getPixel(190, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(190, 20));
    }
}
