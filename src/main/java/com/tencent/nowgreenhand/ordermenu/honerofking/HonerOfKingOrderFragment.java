/*
 * Lets the user pick a region, a current level and a target level through wheel dialogs, then
 * turns those picks into price and order requests for game type 1. applyConfig fills the three
 * option lists from the menu stored under key 1. Until that happens, tapping a picker posts
 * GetConfigEvent instead of opening a dialog. Each confirmed pick is stored in a field, shown on
 * its TextView and followed by refresh(). canOrder and buildOrderReq require all three picks, and
 * fillConfig reads all three, so a request can only be built once every pick is made.
 */
package com.tencent.nowgreenhand.ordermenu.honerofking;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.widget.wheelview.dialog.DoubleWheelBean;
import com.tencent.misc.widget.wheelview.dialog.DoubleWheelDialog;
import com.tencent.misc.widget.wheelview.dialog.SingleWheelDialog;
import com.tencent.misc.widget.wheelview.dialog.WheelDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.ordermenu.data.GameConfig;
import com.tencent.nowgreenhand.ordermenu.data.SectionBean;
import com.tencent.nowgreenhand.ordermenu.event.GetConfigEvent;
import com.tencent.nowgreenhand.ordermenu.fragment.BaseOrderFragment;
import com.tencent.shangfen.SFCommonProto;
import com.tencent.shangfen.SFConfigProto;
import com.tencent.shangfen.SFOrdersProto;

import java.util.ArrayList;
import java.util.List;

/**
 * 王者荣耀下单
 */

public class HonerOfKingOrderFragment extends BaseOrderFragment {

    /**
     * sectionList is replaced on each applyConfig. The two level lists are cleared and refilled
     * together, so index i in both holds the same main level text.
     */
    private List<SectionBean> sectionList = new ArrayList<>();
    private List<DoubleWheelBean> curLevelList = new ArrayList<>();
    private List<DoubleWheelBean> targetLevelList = new ArrayList<>();

    private TextView sectionView;
    private TextView curLevelView;
    private TextView targetLevelView;

    /**
     * These selections outlive the views, so initViews writes them back when the content view is
     * rebuilt.
     */
    private SectionBean section;
    /**
     * A pick keeps the display text of both wheel columns rather than positions, so it can be sent
     * and shown again without the lists.
     */
    private LevelChoice curLevel;
    private LevelChoice targetLevel;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View holder = inflater.inflate(R.layout.layout_order_honor_of_king, null);
        initViews(holder);
        return holder;
    }

    private void initViews(View holder) {
        sectionView = (TextView) holder.findViewById(R.id.tv_section);
        curLevelView = (TextView) holder.findViewById(R.id.cur_level);
        targetLevelView = (TextView) holder.findViewById(R.id.target_level);
        if (section != null) {
            setColoredText(sectionView, section.toString());
        }
        if (curLevel != null) {
            setColoredText(curLevelView, curLevel.toString());
        }
        if (targetLevel != null) {
            setColoredText(targetLevelView, targetLevel.toString());
        }

        // Each TextView opens its own picker: the region view calls requestPrice, the
        // current-level view calls submitOrder and the target-level view calls rulesUrl.
        sectionView.setOnClickListener((view) -> {
            requestPrice();
        });

        curLevelView.setOnClickListener((view) -> {
            submitOrder();
        });

        targetLevelView.setOnClickListener((view) -> {
            rulesUrl();
        });
    }

    /**
     * Opens the single-column region dialog. It preselects the text of the chosen region, or an
     * empty string when none is chosen.
     */
    private void requestPrice() {
        if (sectionList.isEmpty()) {
            LogUtil.i("OrderFragment", "sectionList is empty");
            EventCenter.post(new GetConfigEvent());
            return;
        }
        String old = "";
        if (section != null) {
            old = section.toString();
        }
        WheelDialogHelper.showWheelDialog(
                old, "请选择大区", SectionBean.toStrings(sectionList),
                getActivity().getFragmentManager(), new SingleWheelDialog.SelectListener() {
                    @Override
                    public void onSelected(int position, String content) {
                        // The dialog position is used as an index into sectionList, whose strings
                        // the dialog was built from.
                        section = sectionList.get(position);
                        setColoredText(sectionView, section.toString());
                        refresh();
                    }
                });
    }

    /**
     * Opens the two-column current-level dialog and preselects the previous pick. With no previous
     * pick, only the main column is preselected, at the middle entry (with 7 main levels that is
     * index 3), and the sub column gets an empty string.
     */
    private void submitOrder() {
        if (curLevelList.isEmpty()) {
            LogUtil.i("OrderFragment", "curLevelList is empty");
            EventCenter.post(new GetConfigEvent());
            return;
        }
        String mainLevel = "";
        String subLevel = "";
        if (curLevel != null) {
            mainLevel = curLevel.mainLevel;
            subLevel = curLevel.subLevel;
        } else {
            try {
                mainLevel = curLevelList.get(curLevelList.size() / 2).main;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        WheelDialogHelper.showWheelDialog(mainLevel, subLevel, "请选择当前段位", curLevelList, getActivity().getFragmentManager(), new DoubleWheelDialog.SelectListener() {
            @Override
            public void onSelected(int mainPosition, String mainContent, int subPosition, String subContent) {
                // A new LevelChoice replaces the old one, so a later first target pick can start
                // from these texts.
                curLevel = new LevelChoice(mainContent, subContent);
                setColoredText(curLevelView, curLevel.toString());
                refresh();
            }
        });
    }

    /**
     * Opens the target-level dialog. Preselection falls back from the previous target pick, to the
     * current-level pick, to the middle entry of targetLevelList, so a first target choice starts
     * at the user's current level when one is set.
     */
    private void rulesUrl() {
        if (targetLevelList.isEmpty()) {
            LogUtil.i("OrderFragment", "curLevelList is empty");
            EventCenter.post(new GetConfigEvent());
            return;
        }
        String mainLevel = "";
        String subLevel = "";
        if (targetLevel != null) {
            mainLevel = targetLevel.mainLevel;
            subLevel = targetLevel.subLevel;
        } else if (curLevel != null){
            mainLevel = curLevel.mainLevel;
            subLevel = curLevel.subLevel;
        } else {
            try {
                mainLevel = targetLevelList.get(targetLevelList.size() / 2).main;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        WheelDialogHelper.showWheelDialog(mainLevel, subLevel, "请选择目标段位", targetLevelList, getActivity().getFragmentManager(), new DoubleWheelDialog.SelectListener() {
            @Override
            public void onSelected(int mainPosition, String mainContent, int subPosition, String subContent) {
                targetLevel = new LevelChoice(mainContent, subContent);
                setColoredText(targetLevelView, targetLevel.toString());
                refresh();
            }
        });
    }

    @Override
    protected int gameType() {
        // Same value as the GameConfig key read in applyConfig and the game_type sent in both
        // requests.
        return 1;
    }

    @Override
    protected void applyConfig(GameConfig config) {
        Object o = config.getConfig(1);
        SFCommonProto.HonorOfKingMenu menu = null;
        // Any other object, or null, leaves the lists and the background unchanged.
        if (o instanceof SFCommonProto.HonorOfKingMenu) {
            menu = (SFCommonProto.HonorOfKingMenu) o;
        }
        if (menu != null) {
            setBgUrl(menu.pic_info.pic_url.get());
            sectionList = SectionBean.expand(menu.section_menu.get());
            curLevelList.clear();
            targetLevelList.clear();
            // Each level becomes two wheel entries that share the main text. The current-level
            // entry lists sub_level options and the target entry lists target_sub_level options,
            // so the two dialogs can offer different sub columns under the same main level.
            for (SFCommonProto.Level level : menu.level_menu.get()) {
                DoubleWheelBean cur = new DoubleWheelBean();
                DoubleWheelBean target = new DoubleWheelBean();
                cur.main = level.main_level.text.get();
                target.main = cur.main;
                for (SFCommonProto.Option sub : level.sub_level.get()) {
                    cur.subList.add(sub.text.get());
                }
                for (SFCommonProto.Option sub : level.target_sub_level.get()) {
                    target.subList.add(sub.text.get());
                }
                curLevelList.add(cur);
                targetLevelList.add(target);
            }
        }
    }

    @Override
    protected SFConfigProto.GetCurPriceReq buildPriceReq() {
        // fillConfig dereferences section, curLevel and targetLevel, so this is only usable after
        // all three picks are made.
        SFConfigProto.GetCurPriceReq req = new SFConfigProto.GetCurPriceReq();
        req.game_type.set(gameType());
        fillConfig(req.hok_config);
        return req;
    }

    @Nullable
    @Override
    protected SFOrdersProto.CreateOrderReq buildOrderReq() {
        SFOrdersProto.CreateOrderReq req = null;
        // The checks run in region, current, target order. Only the first missing pick gets a
        // toast, and the method then returns null.
        if (section == null) {
            MToast.show("请选择大区");
        } else if (curLevel == null) {
            MToast.show("请选择当前段位");
        } else if (targetLevel == null) {
            MToast.show("请选择目标段位");
        } else {
            req = new SFOrdersProto.CreateOrderReq();
            req.game_type.set(gameType());
            req.playerid.set(AppRuntime.getAccountInfo().getUid());
            try {
                // If the channel string does not parse as an integer, the exception is logged and
                // the order is still built without channel_id.
                req.channel_id.set(Integer.valueOf(DeviceUtils.getChannel()));
            } catch (Exception e) {
                LogUtil.e("OrderFragment", e.getMessage());
            }
            fillConfig(req.hok_config);

        }
        return req;
    }

    @Override
    protected boolean canOrder() {
        // The same three conditions buildOrderReq checks, without the toasts.
        return section != null && curLevel != null && targetLevel != null;
    }

    private void fillConfig(SFCommonProto.HonorOfKingConfig honar) {
        // setHasFlag marks each nested message as present. Channel and platform are appended with
        // add, so filling one request twice would append them twice; both callers pass a newly
        // created request.
        honar.setHasFlag(true);
        honar.section.channel.add(section.channel);
        honar.section.platform.add(section.platform);
        honar.section.setHasFlag(true);

        honar.cur_level.main_level.text.set(curLevel.mainLevel);
        honar.cur_level.main_level.setHasFlag(true);
        // The sub level is sent as a one-element Option list built by loadBg.
        honar.cur_level.sub_level.set(loadBg(curLevel.subLevel));
        honar.cur_level.setHasFlag(true);

        honar.target_level.main_level.text.set(targetLevel.mainLevel);
        honar.target_level.main_level.setHasFlag(true);
        honar.target_level.sub_level.set(loadBg(targetLevel.subLevel));
        honar.target_level.setHasFlag(true);
        LogUtil.i("OrderFragment", section.toString() + ", cur: " + curLevel.toString() + ", tar:" + targetLevel.toString());
    }

    /**
     * Wraps one text in a single-element Option list.
     */
    private List<SFCommonProto.Option> loadBg(String name) {
        List<SFCommonProto.Option> bgList = new ArrayList<>(1);
        SFCommonProto.Option bg = new SFCommonProto.Option();
        bg.text.set(name);
        bgList.add(bg);
        return bgList;
    }

    /**
     * toString joins the two texts with a space: main "X" and sub "2" give "X 2". This is the text
     * shown on the level views and written to the log.
     */
    class LevelChoice {
        String mainLevel;
        String subLevel;

        LevelChoice(String main, String sub) {
            mainLevel = main;
            subLevel = sub;
        }

        @Override
        public String toString() {
            return mainLevel + " " + subLevel;
        }
    }
}
