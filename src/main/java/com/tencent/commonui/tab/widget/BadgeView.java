/*
 * A RelativeLayout that inflates a badge layout into itself and keeps handles on its text, number,
 * dot and Lottie child views. The constructor reads the badge text and two Lottie file names from
 * XML attributes, and setLottieFile and setBadgeText overwrite those values later.
 */
package com.tencent.commonui.tab.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.commonui.R;
import com.tencent.commonui.tab.framework.IBadgeView;

public class BadgeView extends RelativeLayout implements IBadgeView {

    private TextView textView;
    private TextView numView;
    private View dotView;
    private LottieAnimationView lottieView;
    private String unselectFile, selectFile;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.common_layout_badge, this);
        lottieView = (LottieAnimationView) findViewById(R.id.badge_lottie);
        textView = (TextView) findViewById(R.id.badge_text);
        numView = (TextView) findViewById(R.id.badge_num);
        dotView = findViewById(R.id.badge_dot);

        // Attributes left unset in XML come back as null strings, and the TypedArray has to be
        // recycled once reading is done, as below.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        selectFile = arr.getString(R.styleable.BadgeView_lottie_select);
        unselectFile = arr.getString(R.styleable.BadgeView_lottie_unSelect);
        textView.setText(arr.getString(R.styleable.BadgeView_badge_text));
        arr.recycle();
    }

    /**
     * Only stores the two names; nothing in this method touches the Lottie view.
     */
    public void setLottieFile(String select, String unSelect) {
        selectFile = select;
        unselectFile = unSelect;
    }

    public void setBadgeText(String text) {
        textView.setText(text);
    }
}
