/*
 * Extends the PUBG order screen with a level pick for the mobile game. The base class handles
 * region and duration. This class adds a level list read from the same menu, a single-column level
 * dialog, and the chosen level in price requests, order requests and canOrder.
 */
package com.tencent.nowgreenhand.ordermenu.pubg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.widget.wheelview.dialog.SingleWheelDialog;
import com.tencent.misc.widget.wheelview.dialog.WheelDialogHelper;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.ordermenu.data.GameConfig;
import com.tencent.nowgreenhand.ordermenu.event.GetConfigEvent;
import com.tencent.shangfen.SFCommonProto;
import com.tencent.shangfen.SFConfigProto;
import com.tencent.shangfen.SFOrdersProto;

import java.util.ArrayList;

/**
 * 绝地求生大逃杀下单
 */

public class PubgMobileOrderFragment extends PubgOrderFragment {

    private TextView levelView;

    /**
     * Stays empty until the user picks a level.
     */
    private String selectedLevel;
    /**
     * Holds the option texts from menu.level, cleared and refilled on each applyConfig that finds
     * a menu.
     */
    private ArrayList<String> levelList = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // This layout must also contain the region and time-picker ids that super.initViews looks
        // up, plus tv_level.
        View holder = inflater.inflate(R.layout.layout_order_pubg_mobile, null);
        initViews(holder);
        return holder;
    }

    @Override
    protected void initViews(View view) {
        // The base views are bound first; this only adds the level view.
        super.initViews(view);
        levelView = (TextView) view.findViewById(R.id.tv_level);
        if (!TextUtils.isEmpty(selectedLevel)) {
            setColoredText(levelView, selectedLevel);
        }
        levelView.setOnClickListener((v) -> requestPrice());
    }

    @Override
    protected void applyConfig(GameConfig config) {
        super.applyConfig(config);
        // super.applyConfig has already stored the new menu here. If the config held no menu, the
        // previous one, possibly null, is used.
        if (menu != null) {
            levelList.clear();
            for (SFCommonProto.Option option : menu.level.get()) {
                levelList.add(option.text.get());
            }
        }
    }

    /**
     * Private, so it is separate from the base class's region picker of the same name; the level
     * view's listener calls this one.
     */
    private void requestPrice() {
        if (levelList.isEmpty()) {
            LogUtil.i("OrderFragment", "level list is empty");
            EventCenter.post(new GetConfigEvent());
            return;
        }
        // With no choice yet the middle level is only preselected; selectedLevel is set when the
        // user confirms. For example, with 5 levels index 2 is preselected.
        String preselected = selectedLevel;
        if (TextUtils.isEmpty(preselected)) {
            try {
                preselected = levelList.get(levelList.size() / 2);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        WheelDialogHelper.showWheelDialog(
                preselected, "请选择我的段位", levelList,
                getActivity().getFragmentManager(), new SingleWheelDialog.SelectListener() {
                    @Override
                    public void onSelected(int position, String content) {
                        selectedLevel = content;
                        setColoredText(levelView, selectedLevel);
                        refresh();
                    }
                });
    }

    @Override
    protected SFOrdersProto.CreateOrderReq buildOrderReq() {
        // The base checks region and duration first, so the level toast only appears once those
        // are set.
        SFOrdersProto.CreateOrderReq req = super.buildOrderReq();
        if (req != null) {
            if (TextUtils.isEmpty(selectedLevel)) {
                MToast.show("请选择段位");
                return null;
            }
            // Adds the level to the pugb_config the base already filled with region and duration.
            fillConfig(req.pugb_config);
        }
        return req;
    }

    @Override
    protected SFConfigProto.GetCurPriceReq buildPriceReq() {
        SFConfigProto.GetCurPriceReq req = super.buildPriceReq();
        fillConfig(req.pugb_config);
        return req;
    }

    @Override
    protected boolean canOrder() {
        return super.canOrder() && !TextUtils.isEmpty(selectedLevel);
    }

    /**
     * Writes only the level; region and duration come from the base class's own fillConfig.
     */
    private void fillConfig(SFCommonProto.PUGBConfig puf) {
        puf.level.text.set(selectedLevel);
        puf.level.setHasFlag(true);

        LogUtil.i("OrderFragment", "level: " + selectedLevel);
    }
}
