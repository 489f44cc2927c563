/*
 * Supplies one Bebas typeface, loaded from "bebas.TTF" when the class is initialised, and applies
 * it either to whole TextViews or to spans of text through CustomTypefaceSpan.
 */
package com.tencent.now.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;

/**
 * get typeface
 */

public class BebasTypefaceHelper {

    public static final  Typeface FONT = com.tencent.misc.utils.ViewUtils.getTypeface(AppRuntime.getContext(), "bebas.TTF");

    public static void applyTypeface(TextView textView) {
        if (textView != null) {
            textView.setTypeface(FONT);
        }
    }

    public static class CustomTypefaceSpan extends TypefaceSpan {

        private Typeface typeface;

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        /**
         * Styles the old paint had but tf lacks are imitated. For example, an old BOLD_ITALIC (3)
         * with a NORMAL tf gives fake 3, so fake bold is set and text is skewed by -0.25. An old
         * BOLD with a BOLD tf gives 0, and nothing is faked.
         */
        private static void applyTypeface(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            oldStyle = old == null ? 0 : old.getStyle();
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }


        protected CustomTypefaceSpan() {
            super((String)null);
        }

    }

}
