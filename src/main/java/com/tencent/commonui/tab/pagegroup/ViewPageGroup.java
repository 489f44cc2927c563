/*
 * Shows a list of Page objects in a ViewPager with a sliding tab strip and a per-page right
 * button. Pages and a selection listener are set before the view is created. onCreate builds one
 * adapter that outlives view recreation, and initViews wires the pager, strip and listeners on
 * each inflate. On a selection, the group applies the page's button icon, records its id in
 * selectedPageId and passes its PageModel to the listener. initViews then uses that id to put the
 * pager back on the same page.
 */
package com.tencent.commonui.tab.pagegroup;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.commonui.R;
import com.tencent.commonui.tab.ctrl.HomeFrameMgr;
import com.tencent.commonui.tab.framework.BasePageGroup;
import com.tencent.commonui.tab.framework.Page;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.framework.page.IPageContentProxyListener;

import java.util.ArrayList;

public class ViewPageGroup extends BasePageGroup
{
    private NewPagerSlidingTabStrip tabStrip;
    private ViewPager pager;

    private PageAdapter adapter;
    /**
     * Boxed so that null means no page has been selected yet. It is a fragment field, so it
     * outlasts onDestroyView, and initViews uses it to restore the position.
     */
    private Integer selectedPageId;
    /**
     * The resource id last set on rightButton, which lets updateRightButton skip reloading an
     * unchanged image; 0 means the button is hidden.
     */
    private int rightButtonIcon;
    private HomeFrameMgr.OnPageSelectedListener pageSelectedListener;
    private ArrayList<Page> pages;
    private View tabBar3;
    private ImageView rightButton;

    public ViewPageGroup()
    {
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        LogUtil.d("ViewPageGroup", "onDestroyView ViewPageGroup");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance on the child fragment manager and attached again to
        // each new pager in initViews.
        adapter = new PageAdapter(getChildFragmentManager());
    }


    @Override public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void initViews(View tabBar)
    {
        tabStrip = (NewPagerSlidingTabStrip) tabBar.findViewById(R.id.page_tab_strip);
        tabBar3 = tabBar.findViewById(R.id.page_tab_bar);
        indicatorAnimator = new IndicatorAnimator(tabBar3);
        rightButton = (ImageView) tabBar.findViewById(R.id.btn_right);
        // A freshly inflated button has no image yet, so the cached icon no longer applies.
        rightButtonIcon = 0;
        pager = (ViewPager) tabBar.findViewById(R.id.page_pager);
        pager.setAdapter(adapter);
        // For example, a totalMem of 3 GiB is under the 3.5 GiB cutoff and keeps 1 page on each
        // side alive, while 4 GiB keeps 2.
        pager.setOffscreenPageLimit(getOffscreenPageLimit(tabBar.getContext()));
        // FragmentPagerAdapter tags its fragments with the pager id, so this id decides which
        // existing child fragments are found again when the view is rebuilt.
        pager.setId(hashCode());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // The position must index into pages. The button and selectedPageId are updated
                // before the listener hears of the change.
                Page page = pages.get(position);
                updateRightButton(page);
                selectedPageId = page.getPageId();
                pageSelectedListener.onPageSelected(page.getPageModel());
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // Runs on every scroll-state change, but the animator fades in only once.
                showIndicator();
                if (pages != null && pages.size() >= 1)
                {
                    // Every page, not only the current one, is flagged selected while the pager is
                    // idle and unselected while it is dragging or settling.
                    setAllPagesSelected(state == ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });

        tabStrip.setTextColor(0xffffffff);
        tabStrip.setTextSize(DeviceManager.dip2px(context, 16));
        tabStrip.setUnSelectedTextColor(0xff777777);
        tabStrip.setSelectedTextSize(DeviceManager.dip2px(context, 24));

        tabStrip.setIndicatorHeight(DeviceManager.dip2px(context, 3));
        tabStrip.setIndicatorWidth(DeviceManager.dip2px(context, 15));
        // The indicator's height, width, margin and color are set but it is hidden here, so they
        // matter only if it is switched on.
        tabStrip.setShowIndicator(false);
        tabStrip.setIndictorBottomMargin(DeviceManager.dip2px(context, 5));
        tabStrip.setIndicatorColor(0xff05d380);
        tabStrip.setTabBackground(0);
        tabStrip.setTabPaddingLeftRight(DeviceManager.dip2px(context, 9));
        tabStrip.setSelectedTypeface(null, Typeface.BOLD);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setAllCaps(false);
        tabStrip.setViewPager(pager);

        addPageListeners();
        // findPage needs non-null pages. selectedPageId is null until a page was selected, and an
        // unknown id leaves the pager on its default page.
        Page page = selectedPageId != null ? findPage(selectedPageId) : null;
        if (page != null)
        {
            // indexOfPage cannot fall back to 0 here, because findPage has just found this id.
            pager.setCurrentItem(indexOfPage(selectedPageId), false);
            updateRightButton(page);
        }
    }

    /**
     * Chooses 1 or 2 offscreen pages by total RAM, with a cutoff of 1024^3 × 3.5 bytes computed in
     * float. If the service is unavailable, totalMem stays 0 and the result is 1.
     */
    private int getOffscreenPageLimit(Context context)
    {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null)
        {
            activityManager.getMemoryInfo(memoryInfo);
        }
        float ram = memoryInfo.totalMem * 1.0f;
        return ram < (1024 * 1024 * 1024 * 3.5f) ? 1 : 2;
    }

    /**
     * Sends the same flag to all pages and does nothing when pages is null or empty.
     */
    private void setAllPagesSelected(boolean selected)
    {
        if (pages == null || pages.size() < 1)
        {
            return;
        }
        int size = pages.size();
        for (int i = 0; i < size; i++)
        {
            pages.get(i).setPageSelected(selected);
        }
    }

    /**
     * Shows the page's icon button, or hides it when the icon is 0. The click listener is bound
     * again on each call, so it targets this page.
     */
    private void updateRightButton(Page page)
    {
        if (page == null || rightButton == null)
        {
            LogUtil.w("ViewPageGroup", "resetRightButton: null");
            return;
        }
        int icon = page.getRightButtonIcon();
        if (icon == 0)
        {
            rightButtonIcon = 0;
            rightButton.setVisibility(View.GONE);
            rightButton.setOnClickListener(null);
        } else
        {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(v -> page.onRightButtonClick());
            // Moving between two pages that both use icon X keeps the image and only rebinds the
            // click; icon 0 resets the cache, so the next nonzero icon is loaded.
            if (icon != rightButtonIcon)
            {
                rightButton.setImageResource(icon);
                rightButtonIcon = icon;
            }
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.common_page_group;
    }

    public void setPages(ArrayList<Page> pages)
    {
        this.pages = pages;
    }

    public void setOnPageSelectedListener(HomeFrameMgr.OnPageSelectedListener listener)
    {
        this.pageSelectedListener = listener;
    }

    /**
     * Linear search by id; an unknown id gives 0, the first position, not -1.
     */
    private int indexOfPage(int pageId)
    {
        int i;
        for (i = 0; i < pages.size(); i++)
        {
            if (pages.get(i).getPageId() == pageId)
            {
                return i;
            }
        }
        i = 0;
        return i;
    }

    private Page findPage(int pageId)
    {
        for (int i = 0; i < pages.size(); i++)
        {
            Page page = pages.get(i);
            if (page.getPageId() == pageId)
            {
                return page;
            }
        }
        return null;
    }

    /**
     * Gives every page a content-proxy listener with empty callbacks, so any shown or hidden
     * events are dropped.
     */
    private void addPageListeners()
    {
        if (pages != null && pages.size() > 0)
        {
            for (int i = 0; i < pages.size(); i++)
            {
                Page page = pages.get(i);
                page.setContentProxyListener(new IPageContentProxyListener()
                {
                    @Override
                    public void onPageContentShown()
                    {

                    }

                    @Override
                    public void onPageContentHidden()
                    {

                    }
                });
            }
        }
    }

    /**
     * Reads the pages field on every call, so a later setPages changes what the pager sees from
     * then on.
     */
    private class PageAdapter extends FragmentPagerAdapter
    {
        PageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override public CharSequence getPageTitle(int position)
        {
            String title = pages.get(position).getTitle();
            if (title == null)
            {
                title = "    ";
            }
            return title;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes ViewPager treat every item as gone after notifyDataSetChanged,
            // so all pages are instantiated again.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when no fragment with its tag exists; otherwise
            // instantiateItem reuses the fragment already in the manager.
            Page page = pages.get(position);
            Fragment fragment = page.getFragment();
            LogUtil.d("WebPageProxy", "fragment position is " + position + ", fragment is " + fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            LogUtil.w("ViewPageGroup", "[homepage] PageAdaptor instantiateItem " + fragment.getTag());
            return fragment;
        }

        @Override
        public int getCount()
        {
            // A null list counts as 0 pages, so the pager shows nothing until pages are set.
            return pages != null ? pages.size() : 0;
        }
    }
}
