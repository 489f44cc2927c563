/*
 * Shows a row of selectable time labels and reports which one the user picks. The constructors
 * inflate layout_time_pick into this frame and bind the tip text and the row container.
 * setTimeList then fills the row with one TextView per string and wires their clicks, while
 * setTime highlights a value from code. Both paths swap labels between the selected and unselected
 * backgrounds and store the chosen string in selectTime, which getSelectTime returns; only a click
 * notifies the listener.
 */
package com.tencent.nowgreenhand.ordermenu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.nowgreenhand.order.R;

import java.util.List;

public class TimePickView extends FrameLayout{

    private LinearLayout timeLayout;
    private TextView selectedTipView;
    /**
     * Last chosen time. It stays null until a click or a matching setTime call, and a setTime with
     * no match keeps the old value.
     */
    private String selectTime;
    private ITimeViewListener listener;

    public interface ITimeViewListener{
        void onTimeSelected(String time);
    }

    public TimePickView(@NonNull Context context) {
        this(context, null);
    }

    public TimePickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_time_pick,this,true);
        bindViews(view);
    }

    private void bindViews(View view) {
        selectedTipView = (TextView)view.findViewById(R.id.tv_selected_tip);
        timeLayout = (LinearLayout)view.findViewById(R.id.time_layout);
    }

    public void setListener(ITimeViewListener listener) {
        this.listener = listener;
    }

    public void setTime(String time)
    {
        // Compares the string with each label's text. Every equal label is highlighted, so
        // duplicate entries both light up, and all others are reset. Example: with labels 10:00
        // and 11:00, setTime("12:00") leaves both unselected and selectTime unchanged. Empty input
        // or a missing row does nothing.
        if (!TextUtils.isEmpty(time) && timeLayout != null)
        {
            int count = timeLayout.getChildCount();
            for (int i = 0; i < count; ++i)
            {
                // The cast assumes the row holds only the TextViews that setTimeList adds.
                final TextView tip = (TextView) timeLayout.getChildAt(i);
                if(TextUtils.equals(time,tip.getText()))
                {
                    tip.setBackgroundResource(R.drawable.order_time_select_bg);
                    selectTime = time;
                }
                else
                {
                    tip.setBackgroundResource(R.drawable.order_time_unselect_bg);
                }
            }
        }
    }

    public void setTimeList(List<String> times)
    {
        // A null list leaves the current labels in place; an empty list clears the row.
        if(times != null)
        {
            timeLayout.removeAllViews();
            for(int i = 0;i<times.size();++i)
            {
                final TextView timeView = new TextView(getContext());
                timeView.setBackgroundResource(R.drawable.order_time_unselect_bg);
                timeView.setText(times.get(i));
                timeView.setPadding(DeviceManager.dip2px(10f), DeviceManager
                        .dip2px(3f), DeviceManager.dip2px(10f), DeviceManager.dip2px(3f));
                timeView.setTextSize(14f);
                timeView.setTextColor(0xFFF3F5F7);
                // The index tag lets the click handler look the value up in the list passed here,
                // rather than reading the label text.
                timeView.setTag(i);
                timeView.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 splits the row equally among all labels, each 26dp tall
                // with a 10dp gap on its left.
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                        0, DeviceManager.dip2px(26f));
                vp.weight = 1;
                vp.leftMargin = DeviceManager.dip2px(10f);
                timeLayout.addView(timeView, vp);
                timeView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // Clearing every label first keeps exactly one label highlighted after a
                        // click.
                        final int count = timeLayout.getChildCount();
                        for(int i = 0;i<count;++i)
                        {
                            timeLayout.getChildAt(i).setBackgroundResource(R.drawable.order_time_unselect_bg);
                        }
                        timeView.setBackgroundResource(R.drawable.order_time_select_bg);
                        Object tagObj = v.getTag();
                        if(tagObj instanceof Integer)
                        {
                            int simpleTag = (Integer) tagObj;
                            selectTime = times.get(simpleTag);
                            if(listener != null)
                            {
                                listener.onTimeSelected(times.get(simpleTag));
                            }
                            // The tip colour is changed only on the click path, not by setTime.
                            selectedTipView.setTextColor(0xFFF3F5F7);
                        }
                    }
                });
            }
        }
    }

    public String getSelectTime()
    {
        return selectTime;
    }

}
