/*
 * Plain mutable holder of one tag's text, colours, sizes, padding, border, corner radius and an
 * optional icon with a secondary text.
 */
package com.tencent.now.widget.tagview;

import android.graphics.drawable.Drawable;

/**
 * tag
 */

public class Tag {
    public float borderWidth;
    public float textSize;
    public String text;
    public boolean selected;
    public int backgroundColor;
    public int textColor;
    public int paddingHorizontal;
    public int paddingVertical;

    public float cornerRadius;

    public Drawable icon;
    public String subText;
    public int subTextColor;
    public float subTextSize;

}
