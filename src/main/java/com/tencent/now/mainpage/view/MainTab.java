/*
 * Bottom tab bar with three BadgeViews for ids 1, 2 and 3 (home, message, mine). A click first
 * tells the OnTabClick listener the id, then calls selectTab, which deselects all three, selects
 * the clicked tab, records curTab and sets the bar background. Only the two-argument constructor
 * inflates the layout and wires everything; the other constructors leave the tab fields null. A
 * TotalUnreadCountUpdateEvent subscription shows or hides the message tab's dot, and an
 * unread-count query starts once the view is built.
 */
package com.tencent.now.mainpage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.event.TotalUnreadCountUpdateEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.R;

public class MainTab extends LinearLayout {
    View root;
    BadgeView homeTab;
    BadgeView messageTab;
    BadgeView mineTab;
    OnTabClick tabClickListener;
    /**
     * Stays 0 until selectTab is first called, because construction selects no tab.
     */
    private int curTab;
    public void setOnTabClick(OnTabClick listener) {
        this.tabClickListener = listener;
    }
    public MainTab(Context context) {
        super(context);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        root = LayoutInflater.from(context).inflate(R.layout.main_tab, this);
        homeTab = (BadgeView) root.findViewById(R.id.home_tab_main);
        messageTab = (BadgeView) root.findViewById(R.id.home_tab_message);
        mineTab = (BadgeView) root.findViewById(R.id.home_tab_mine);
        homeTab.setDrawable(R.drawable.home_selector);
        messageTab.setDrawable(R.drawable.message_selector);
        mineTab.setDrawable(R.drawable.me_selector);
        homeTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    // The listener runs before selectTab, so inside the callback getCurTab still
                    // returns the previous tab.
                    tabClickListener.onTabClick(1);
                }
                selectTab(1);
            }
        });



        messageTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(2);
                }
                selectTab(2);
            }
        });

        mineTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(3);
                }
                selectTab(3);
            }
        });

        // For each non-null event, a count above zero shows the message tab's dot and any other
        // count hides it. The number is hidden in both cases, so this handler never shows a
        // number.
        new Eventor().addOnEvent(new OnEvent<TotalUnreadCountUpdateEvent>() {
            @Override
            public void onEvent(TotalUnreadCountUpdateEvent evt) {



                if (evt != null) {
                    if (evt.totalUnreadCount > 0) {
                        messageTab.showDot();
                        messageTab.hideNum();
                    } else {
                        messageTab.hideDot();
                        messageTab.hideNum();
                    }
                }
            }
        });

        // Issued after the event handler above is registered, so an update event raised by this
        // query would reach it.
        AppRuntime.getRuntime(MsgManager.class).queryTotalUnreadMsgCountAsync();

    }

    public interface OnTabClick {
        public void onTabClick(int id);
    }

    public int getCurTab() {
        return curTab;
    }

    /**
     * Every call deselects all three tabs first. An id outside 1–3 leaves none selected but is
     * still stored in curTab. Only id 1 uses the tab_bg drawable; any other id, including an
     * invalid one, sets the solid 0xff1d293c colour.
     */
    public void selectTab(int id) {
        homeTab.deselect();
        messageTab.deselect();
        mineTab.deselect();
        curTab = id;
        switch (id) {
            case 1:
                homeTab.select();
                break;
            case 2:
                messageTab.select();
                break;
            case 3:
                mineTab.select();
                break;
        }
        if (id == 1) {
            this.setBackgroundResource(R.drawable.tab_bg);
        } else {
            this.setBackgroundColor(0xff1d293c);
        }

    }

    public MainTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces the home tab's own handler from the constructor. After this call, clicking home no
     * longer calls onTabClick(1) or selectTab(1), and the other tabs keep their handlers.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        homeTab.setOnClickListener(listener);
    }
}
