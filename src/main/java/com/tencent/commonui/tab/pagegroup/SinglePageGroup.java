/*
 * Hosts one Page: its fragment fills a container in the inflated layout, with the page title and
 * an optional right button in the bar above. setPage must be called before the view is created
 * because initViews reads the page. With no page the title is left as laid out, the button is
 * hidden and no fragment is added.
 */
package com.tencent.commonui.tab.pagegroup;

import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.commonui.R;
import com.tencent.commonui.tab.framework.BasePageGroup;
import com.tencent.commonui.tab.framework.Page;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.page.IPageContentProxyListener;

public class SinglePageGroup extends BasePageGroup
{
    private ImageView rightButton;
    private FragmentManager fragmentManager;
    private View tabBar2;
    private Page page;

    @Override
    protected int getLayoutId()
    {
        return R.layout.common_page_single;
    }

    public void setPage(Page page)
    {
        this.page = page;
    }

    @Override
    protected void initViews(View tabBar)
    {
        // This bar is the view that showIndicator fades in.
        tabBar2 = tabBar.findViewById(R.id.page_tab_bar);
        indicatorAnimator = new IndicatorAnimator(tabBar2);

        TextView pageTitle = (TextView) tabBar.findViewById(R.id.page_title);
        if (null != page)
        {
            pageTitle.setText(page.getTitle());
        }
        rightButton = (ImageView) tabBar.findViewById(R.id.btn_right);
        @DrawableRes int icon = 0;
        if (page != null)
        {
            icon = page.getRightButtonIcon();
        }
        // An icon of 0 hides the button and clears its listener. In the other branch the lambda
        // reads the page field at click time, so a later setPage changes which page handles the
        // click.
        if (icon == 0 || page == null)
        {
            rightButton.setVisibility(View.GONE);
            rightButton.setOnClickListener(null);
        }else
        {
            rightButton.setImageResource(icon);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener((View v) -> page.onRightButtonClick());
        }

        FrameLayout fragmentContainer = (FrameLayout) tabBar.findViewById(R.id.page_container);
        // The container takes this fragment's hashCode as its id, so the replace below can reach
        // it through the child fragment manager by that same number.
        fragmentContainer.setId(hashCode());
        if (page != null)
        {
            fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(this.hashCode(), page.getFragment())
                    .commit();
        }

        if (page != null)
        {
            page.setContentProxyListener(new IPageContentProxyListener() {
                @Override
                public void onPageContentShown() {

                }

                @Override
                public void onPageContentHidden() {

                }
            });
        }
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        LogUtil.d("SinglePageGroup", "onDestroyView singlePageGroup");
    }
}
