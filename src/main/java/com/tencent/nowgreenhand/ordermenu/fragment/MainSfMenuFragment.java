/*
 * Top-level order menu that shows five order pages, one per game, in a ViewPager with a tab strip,
 * and fetches the shared game configuration for them. The config is requested when the view is
 * created and again whenever a GetConfigEvent arrives. A successful reply is wrapped in a
 * GameConfig and handed to every page through applyConfig. The configLoading flag stops
 * overlapping requests and is cleared in the receive, timeout and error callbacks. The page
 * fragments are created once, when the view is first built, and are removed from the fragment
 * manager when this fragment is destroyed.
 */
package com.tencent.nowgreenhand.ordermenu.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.MidPagerSlidingTabStrip;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.ordermenu.data.GameConfig;
import com.tencent.nowgreenhand.ordermenu.event.GetConfigEvent;
import com.tencent.nowgreenhand.ordermenu.honerofking.HonerOfKingOrderFragment;
import com.tencent.nowgreenhand.ordermenu.pubg.PubgOrderFragment;
import com.tencent.shangfen.SFConfigProto;

import java.util.ArrayList;
import java.util.List;

public class MainSfMenuFragment extends android.support.v4.app.Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Pairs a page fragment with its tab title; the order of the list is the order of the tabs.
     */
    class PageItem {
        String title;
        BaseOrderFragment fragment;

        PageItem(BaseOrderFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }

    private ViewPager pager;
    private MidPagerSlidingTabStrip tabStrip;
    /**
     * Filled in addPages and shared with the adapter, so its order gives the pager positions.
     */
    private List<PageItem> pages = new ArrayList<>();

    /**
     * Holds the GetConfigEvent subscription, which removeAll in onDestroyView drops together with
     * the view.
     */
    private Eventor eventor = new Eventor();
    /**
     * Set when a config request is sent and cleared by whichever of its callbacks runs.
     */
    private boolean configLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_main, container, false);
        initViews(rootView);
        // Each view creation starts a config fetch, subject to the network and loading checks.
        refreshConfig();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        eventor.removeAll();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes the page fragments from the fragment manager they were added to.
        // commitAllowingStateLoss allows the commit after state is saved, and an
        // IllegalStateException is only logged.
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (PageItem page : pages) {
                transaction.remove(page.fragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.error("MainSfMenuFragment", e.getLocalizedMessage());
        }
        super.onDestroy();
    }

    private void initViews(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.pager_view);
        tabStrip = (MidPagerSlidingTabStrip) rootView.findViewById(R.id.tab_view);

        setupTabStrip();
        addPages();
        // Uses getFragmentManager rather than the child manager, so the pages live in the same
        // manager as this fragment, and onDestroy removes them from it.
        pager.setAdapter(new PageAdapter(getFragmentManager(), pages));
        tabStrip.setViewPager(pager);

        pager.addOnPageChangeListener(this);

        // A GetConfigEvent runs fetchConfig, subject to the same network and loading checks.
        eventor.addOnEvent(new OnEvent<GetConfigEvent>() {
            @Override
            public void onEvent(GetConfigEvent getConfigEvent) {
                fetchConfig();
            }
        });
    }

    private void refreshConfig() {
        fetchConfig();
    }

    private void fetchConfig() {
        // With no network it shows a toast and sends nothing, and configLoading stays unchanged.
        if (!NetworkUtil.isNetworkConnected()) {
            MToast.show("请检查网络");
            return;
        }

        // Only one request runs at a time; a call while one is loading returns early.
        if (configLoading) {
            LogUtil.info("MainSfMenuFragment", "is getting config, return");
            return;
        }
        configLoading = true;

        SFConfigProto.GetGameConfigReq req = new SFConfigProto.GetGameConfigReq();

        new CsTask()
                .setCmd(4096)
                .setSubCmd(1)
                .setRecvCallback(bytes -> {
                    SFConfigProto.GetGameConfigRsp rsp = new SFConfigProto.GetGameConfigRsp();
                    try {
                        rsp.mergeFrom(bytes);
                        LogUtil.info("MainSfMenuFragment", "getconfig: code:" + rsp.ret_code.get() + ", msg:" + rsp.err_msg.get() + ",size:" + bytes.length);
                        // On success one GameConfig instance goes to all the pages, in list order.
                        if (rsp.ret_code.get() == 0) {

                            final GameConfig gameConfig = new GameConfig(rsp);
                            for (PageItem page : pages) {
                                page.fragment.applyConfig(gameConfig);
                            }
                        } else {
                            MToast.show("获取配置信息错误" + rsp.ret_code.get());
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        LogUtil.printStackTrace(e);
                        MToast.show("获取配置信息错误");
                    }
                    // Cleared after success, a non-zero code, or a parse failure alike.
                    configLoading = false;
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.error("MainSfMenuFragment", "time out");
                        MToast.show("获取配置信息超时");
                        configLoading = false;
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.error("MainSfMenuFragment", "config error: " + i + ", " + s);
                        // The server's error text is shown only when it is non-empty.
                        if (!TextUtils.isEmpty(s)) {
                            MToast.show(s);
                        }
                        configLoading = false;
                    }
                })
                .setMessage(req);
    }

    /**
     * A zero indicator height and margins hide the indicator, so the selected tab stands out only
     * through larger text (24dp against 16dp) and a color with full rather than lower alpha.
     */
    private void setupTabStrip() {
        tabStrip.setIndicatorHeight(0);
        tabStrip.setIndictorTopMargin(0);
        tabStrip.setIndictorBottomMargin(0);
        tabStrip.setTextSize(DeviceManager.dip2px(16));
        tabStrip.setSelectedTextSize(DeviceManager.dip2px(24));
        tabStrip.setTypeface(null, Typeface.BOLD);
        tabStrip.setSelectedTypeface(null, Typeface.BOLD);
        tabStrip.setTabBackground(0);
        tabStrip.setTextColor(Color.parseColor("#f4ffff"));
        tabStrip.setUnSelectedTextColor(Color.parseColor("#7ff4ffff"));
        tabStrip.setShouldExpand(false);

        tabStrip.setOnPageChangeListener(this);
    }

    /**
     * The HonerOfKingOrderFragment page comes first, then PubgOrderFragment pages for game types
     * 2, 4, 3 and 5, so the tab order differs from the numeric type order.
     */
    private void addPages() {
        pages.add(new PageItem(new HonerOfKingOrderFragment(), "王者荣耀"));
        pages.add(new PageItem(PubgOrderFragment.createFragment(2), "绝地求生"));
        pages.add(new PageItem(PubgOrderFragment.createFragment(4), "刺激战场"));
        pages.add(new PageItem(PubgOrderFragment.createFragment(3), "全军出击"));
        pages.add(new PageItem(PubgOrderFragment.createFragment(5), "荒野行动"));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes pages directly, so the adapter's item order must match the list.
        pages.get(position).fragment.logShow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the prebuilt fragments instead of creating new ones; FragmentPagerAdapter first
     * looks for an existing fragment by tag, and getItem runs only when none is found.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<PageItem> pageList;

        PageAdapter(FragmentManager fm, List<PageItem> pageList) {
            super(fm);
            this.pageList = pageList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageList.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed when the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return pageList.get(position).fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            final Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
            LogUtil.debug("ViewPageGroup", "[homepage] PageAdaptor instantiateItem " + fragment.getTag());
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return pageList == null ? 0 : pageList.size();
        }
    }

}
