/*
 * Turns a numeric rating into a row of exactly five star ImageViews: whole stars first, then at
 * most one partial star picked by the first decimal digit, then empty stars. The constructor fills
 * starDrawables, which buildStarViews reads for the partial star.
 */
package com.tencent.order;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;

import com.tencent.afwrapper.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StarUtils {
    private Context context;
    /**
     * Keys 1 to 9 are tenths of a star; there is no key 0, because a zero fraction uses the plain
     * empty star instead.
     */
    SparseArray<Integer> starDrawables = new SparseArray<Integer>();

    public StarUtils(Context context) {
        this.context = context;
        initStarDrawables();
    }

    private void initStarDrawables() {
        starDrawables.put(1, R.drawable.star_0_1);
        starDrawables.put(2, R.drawable.star_0_2);
        starDrawables.put(3, R.drawable.star_0_3);
        starDrawables.put(4, R.drawable.star_0_4);
        starDrawables.put(5, R.drawable.star_0_5);
        starDrawables.put(6, R.drawable.star_0_6);
        starDrawables.put(7, R.drawable.star_0_7);
        starDrawables.put(8, R.drawable.star_0_8);
        starDrawables.put(9, R.drawable.star_0_9);
    }

    public ArrayList<ImageView> buildStarViews(double i) {
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        // Capped at 5 so a rating above five still yields five full stars and never reaches the
        // partial-star branch.
        int completeStar = (int) i;
        if (completeStar > 5) {
            completeStar = 5;
        }

        // BigDecimal takes the decimal digits as written rather than as a binary double;
        // movePointRight then intValue truncates, so 3.75 gives 0.75, then 7.5, then 7, and the
        // fourth star uses key 7.
        int denominator = BigDecimal.valueOf(i).subtract(BigDecimal.valueOf(completeStar))
                .movePointRight(1).intValue();
        for (int x = 1; x < 6; x++) {
            if (x <= completeStar) {
                ImageView imageview = new ImageView(context);
                imageview.setImageResource(R.drawable.star_1);
                imageViews.add(imageview);
            } else if (x == (completeStar + 1)) {
                // A zero or negative fraction, as from a negative rating such as -0.5, falls to
                // the empty star here.
                if (denominator > 0) {
                    ImageView imageview = new ImageView(context);
                    imageview.setImageResource(starDrawables.get(denominator).intValue());
                    imageViews.add(imageview);
                } else {
                    ImageView imageview = new ImageView(context);
                    imageview.setImageResource(R.drawable.star_0);
                    imageViews.add(imageview);
                }
            } else {
                ImageView imageview = new ImageView(context);
                imageview.setImageResource(R.drawable.star_0);
                imageViews.add(imageview);
            }
        }
        return imageViews;
    }
}
