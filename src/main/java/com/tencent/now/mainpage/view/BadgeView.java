/*
 * Tab button widget built from layout_badge with an icon, a label, a number and a dot. Styled
 * attributes give the label text and two lottie strings, which are kept in fields. select and
 * deselect switch the selected state of the icon and the view and change the label's colour and
 * weight. showDot, hideDot and hideNum control the badge markers.
 */
package com.tencent.now.mainpage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.mainpage.R;

public class BadgeView extends RelativeLayout {
    private TextView badgeNum;
    private TextView badgeText;
    private View badgeDot;
    private ImageView badgeBkg;

    private String lottieSelect;
    private String lottieUnSelect;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this with attach enabled makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_badge, this);
        badgeNum = (TextView)findViewById(R.id.badge_num);
        badgeDot = findViewById(R.id.badge_dot);
        badgeBkg = (ImageView) findViewById(R.id.badge_bkg);
        badgeText = (TextView)findViewById(R.id.badge_text);
        // attrs is null when the one-argument constructor is used. The styled values are then
        // undefined, getString returns null and the label stays empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        lottieSelect = ta.getString(R.styleable.BadgeView_lottie_select);
        lottieUnSelect = ta.getString(R.styleable.BadgeView_lottie_unSelect);
        badgeText.setText(ta.getString(R.styleable.BadgeView_badge_text));
        ta.recycle();
    }

    public void select() {
        // Marking badgeBkg selected switches the selector drawable MainTab installs through
        // setDrawable. The label becomes opaque white and bold, and deselect restores grey and
        // normal weight.
        badgeBkg.setSelected(true);
        setSelected(true);
        badgeText.setTextColor(0xffffffff);
        badgeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void deselect() {
        badgeBkg.setSelected(false);
        setSelected(false);
        badgeText.setTextColor(0xffb9bfbf);
        badgeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void setDrawable(int id) {
        badgeBkg.setImageResource(id);
    }

    /**
     * Showing the dot always hides the number. INVISIBLE keeps both views' space in the layout, so
     * the badge does not shift.
     */
    public void showDot() {
        badgeDot.setVisibility(VISIBLE);
        badgeNum.setVisibility(INVISIBLE);
    }

    public void hideDot() {
        badgeDot.setVisibility(INVISIBLE);
    }

    public void hideNum() {
        badgeNum.setVisibility(INVISIBLE);
    }
}
