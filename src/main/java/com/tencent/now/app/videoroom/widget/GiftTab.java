/*
 * Builds a gift tab showing an icon above a label, inflated from view_gift_tab into this layout.
 * The constructor stores the normal and selected icon resources and sets the label. setSelected
 * then swaps between those icons and switches the text and background colours.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.afwrapper.R;

public class GiftTab extends LinearLayout {
  private ImageView iconView;
  private TextView textView;
  private int normalIconRes;
  private int selectedIconRes;

  public GiftTab(Context context, int textRes, int normalIconRes, int selectedIconRes) {
    super(context);

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as root attaches the inflated views directly to the tab, so findViewById can
    // find them.
    inflater.inflate(R.layout.view_gift_tab, this);

    iconView = (ImageView) findViewById(R.id.imageView);
    textView = (TextView) findViewById(R.id.textView);

    this.normalIconRes = normalIconRes;
    this.selectedIconRes = selectedIconRes;

    // Only the label is set here; no icon is shown until setSelected is first called.
    setText(textRes);
  }

  public void setText(int textRes) {
    textView.setText(textRes);
  }

  /**
   * Does not call super, so the tab restyles itself without changing the view's own selected
   * state.
   */
  @Override
  public void setSelected(boolean selected) {
    if (selected) {
      iconView.setImageResource(selectedIconRes);
      textView.setTextColor(getResources().getColor(R.color.black));
      setBackgroundColor(getResources().getColor(R.color.transparent));
    } else {
      iconView.setImageResource(normalIconRes);
      textView.setTextColor(getResources().getColor(R.color.gray_7));
      setBackgroundColor(getResources().getColor(R.color.color_faffffff));
    }
  }
}
