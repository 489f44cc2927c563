/*
 * Drives a title bar layout. The constructor takes the inflated container and looks up its title,
 * subtitle, left, right and divider children by id; the setters then change text, images,
 * listeners and visibility on those children. The right slot shows either text or an image,
 * because setRightText and setRightImage each hide the other. Each id a setter uses must exist in
 * the container's layout, because the fields are dereferenced without null checks.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.afwrapper.R;

/**
 * Action bar for Activities
 */
public class CommonActionBar extends BaseActionBar {
    static final String TAG = CommonActionBar.class.getSimpleName();
    
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView leftTextView;
    protected TextView rightTextView;
    protected ImageView leftImageView;
    protected ImageView rightImageView;
    protected ImageView leftImageHiddenView;
    protected ImageView rightImageHiddenView;
    protected View dividerView;
    protected TextView rightRedPointView;

    protected int titleBarHeight;
    
    static int defaultValue = -1;

    /**
     * Constructor with the container view of the action bar
     * 
     * @param c
     * @param container
     */
    public CommonActionBar(Context c, View container) {
        super(c);
        this.view = container;
        
        // initViews runs inside the constructor after view is set, so an override in a subclass
        // runs before that subclass's own field initialisers.
        initViews();
    }

    /**
     * Initialize children views
     */
    protected void initViews() {
        // Reads the bar height from the title_bar_height dimension, in pixels.
        titleBarHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        titleView = (TextView) view.findViewById(R.id.title);
        subTitleView = (TextView) view.findViewById(R.id.subTitle);
        leftTextView = (TextView) view.findViewById(R.id.leftText);
        rightTextView = (TextView) view.findViewById(R.id.rightText);
        leftImageView = (ImageView) view.findViewById(R.id.leftImage);
        rightImageView = (ImageView) view.findViewById(R.id.rightImage);
        leftImageHiddenView = (ImageView) view.findViewById(R.id.leftImage_hide);
        rightImageHiddenView = (ImageView) view.findViewById(R.id.rightImage_hide);
        rightRedPointView = (TextView) view.findViewById(R.id.right_red_point);
        dividerView = view.findViewById(R.id.divider_line);
    }

    /**
     * Set title text
     * 
     * @param text
     */
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Set subtitle text
     * @param text
     */
    public void setSubTitle(CharSequence text) {
        subTitleView.setText(text);
        boolean empty = TextUtils.isEmpty(text);
        // Only a change between empty and non-empty moves the title. With a subtitle, the title is
        // pinned top-centre above it; without one, it is centred again. Setting text while the
        // subtitle is already visible, or clearing it while already gone, only updates the text.
        if (!empty && subTitleView.getVisibility() == View.GONE) {
            // The cast requires the title's parent to be a FrameLayout; other layout params throw
            // ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) (titleView.getLayoutParams());
            if (lp != null) {
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                titleView.setLayoutParams(lp);
            }
            subTitleView.setVisibility(View.VISIBLE);
        } else if (empty && subTitleView.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) (titleView.getLayoutParams());
            if (lp != null) {
                lp.gravity = Gravity.CENTER;
                titleView.setLayoutParams(lp);
            }
            subTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Set visibility of left image
     * 
     * @param visible
     */
    public void setLeftImageVisible(boolean visible) {
        leftImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set click listener for left views
     * 
     * @param l
     */
    public void setLeftClickListener(View.OnClickListener l) {
        // The same listener serves both left views, so whichever one is shown handles clicks.
        leftTextView.setOnClickListener(l);
        leftImageView.setOnClickListener(l);
    }

    /**
     * Set right text and hiding right image view
     * 
     * @param text
     */
    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
    }

    public void setRightText(CharSequence text, ColorStateList color) {
        // Sets the text first, which also makes the text visible and hides the image, then applies
        // the colour list.
        setRightText(text);
        rightTextView.setTextColor(color);
    }

    /**
     * Set right image and hiding right text view
     * 
     * @param imgResId
     */
    public void setRightImage(int imgResId) {
        rightImageView.setImageResource(imgResId);
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Set click listener for right views
     * 
     * @param l
     */
    public void setRightClickListener(View.OnClickListener l) {
        rightTextView.setOnClickListener(l);
        rightImageView.setOnClickListener(l);
    }

    /**
     * Set right button enable/disable
     * 
     * @param enabled
     */
    public void setRightEnabled(boolean enabled) {
        // Both right views are toggled so the state holds for whichever one is currently shown.
        rightTextView.setEnabled(enabled);
        rightImageView.setEnabled(enabled);
    }

    /**
     * Hide both left views
     */
    public void hideLeftViews() {
        leftImageView.setVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
    }

    /**
     * Hide both right views
     */
    public void hideRightViews() {
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
    }

    public View getTitleView() {
        // Returns the title view itself, so callers can adjust it directly.
        return titleView;
    }

    /**
     * Get action bar title
     *
     * @return
     */
    public String getTitle() {
        // Returns null only if the view's text is null; an empty title gives an empty string.
        CharSequence title = titleView.getText();
        if (title != null) {
            return title.toString();
        }
        return null;
    }

    public void setBackgroundResource(int resID) {
        view.setBackgroundResource(resID);
    }

    public void setBackgroundColor(int color) {
        // Replaces the background with a solid ColorDrawable of the given ARGB colour.
        view.setBackground(new ColorDrawable(color));
    }

    public void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    public void setTitleColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on a string it cannot parse.
        titleView.setTextColor(Color.parseColor(color));
    }
}
