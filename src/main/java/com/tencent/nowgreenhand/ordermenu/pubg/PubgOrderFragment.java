/*
 * Builds the order screen for PUBG-type games: the user picks a region through a wheel dialog and
 * a duration through a TimePickView, and the picks go into pugb_config of price and order
 * requests. createFragment chooses this class for game type 2 and the mobile subclass for any
 * other type, passing the type as the "game_type" argument. That argument is read into gameType
 * and used both as gameType() and as the GameConfig key in applyConfig. menu and initViews are
 * exposed so the subclass can add its level pick on top.
 */
package com.tencent.nowgreenhand.ordermenu.pubg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.widget.wheelview.dialog.SingleWheelDialog;
import com.tencent.misc.widget.wheelview.dialog.WheelDialogHelper;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.ordermenu.data.GameConfig;
import com.tencent.nowgreenhand.ordermenu.data.SectionBean;
import com.tencent.nowgreenhand.ordermenu.event.GetConfigEvent;
import com.tencent.nowgreenhand.ordermenu.fragment.BaseOrderFragment;
import com.tencent.nowgreenhand.ordermenu.view.TimePickView;
import com.tencent.shangfen.SFCommonProto;
import com.tencent.shangfen.SFConfigProto;
import com.tencent.shangfen.SFOrdersProto;

import java.util.ArrayList;
import java.util.List;

/**
 * 吃鸡端下单
 */

public class PubgOrderFragment extends BaseOrderFragment {

    /**
     * Holds the latest PUBGMenu seen by applyConfig; null until a matching config arrives.
     */
    protected SFCommonProto.PUGBMenu menu;
    private TimePickView timePicker;
    private TextView sectionView;

    private List<SectionBean> sectionList = new ArrayList<>();
    private List<String> durationList = new ArrayList<>();

    private SectionBean section;
    private String selectedTime;
    /**
     * Stays -1 until the "game_type" argument is read in onCreate or applyConfig.
     */
    protected int gameType = -1;

    /**
     * Type 2 yields this class; every other value, including unknown ones, yields
     * PubgMobileOrderFragment.
     */
    public static BaseOrderFragment createFragment(int gameType) {
        BaseOrderFragment fragment = null;
        if (gameType == 2) {
            fragment = new PubgOrderFragment();
        } else {
            fragment = new PubgMobileOrderFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The argument is read before super.onCreate, so gameType() already returns the passed
        // type while the base onCreate runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameType = bundle.getInt("game_type", -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View holder = inflater.inflate(R.layout.layout_order_pubg, null);
        initViews(holder);
        return holder;
    }

    /**
     * Also called by the subclass through super. If applyConfig ran before the views existed, the
     * stored durations and the last chosen time are pushed into the new picker here.
     */
    protected void initViews(View view) {
        sectionView = (TextView) view.findViewById(R.id.tv_section);
        timePicker = (TimePickView) view.findViewById(R.id.time_pick);
        if (!durationList.isEmpty()) {
            timePicker.setTimeList(durationList);
            timePicker.setTime(selectedTime);
        }
        if (section != null) {
            setColoredText(sectionView, section.toString());
        }

        sectionView.setOnClickListener((v) -> requestPrice());
        // The picked time is kept in selectedTime only to restore the picker; requests read the
        // picker's current selection instead.
        timePicker.setListener(selected -> {
            selectedTime = selected;
            refresh();
        });
    }

    /**
     * Opens the region dialog, preselecting the chosen region's text or an empty string. With no
     * regions loaded it requests the config and returns.
     */
    private void requestPrice() {
        if (sectionList.isEmpty()) {
            LogUtil.i("OrderFragment", "sectionList isEmpty");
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
                        // The dialog position indexes sectionList, from whose strings the dialog
                        // was built.
                        section = sectionList.get(position);
                        setColoredText(sectionView, section.toString());
                        refresh();
                    }
                });
    }

    @Override
    protected int gameType() {
        return gameType;
    }

    @Override
    protected void applyConfig(GameConfig config) {
        // gameType is read again here so the right config key is used even if this runs before
        // onCreate.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameType = bundle.getInt("game_type", -1);
        }
        Object o = config.getConfig(gameType);
        SFCommonProto.PUGBMenu pubgMenu = null;
        // A missing or non-PUBGMenu config leaves menu, lists and background unchanged.
        if (o instanceof SFCommonProto.PUGBMenu) {
            pubgMenu = (SFCommonProto.PUGBMenu) o;
        }
        if (pubgMenu != null) {
            setBgUrl(pubgMenu.pic_info.pic_url.get());
            menu = pubgMenu;
            sectionList = SectionBean.expand(pubgMenu.section.get());
            durationList.clear();
            for (SFCommonProto.Option string : pubgMenu.duration_menu.get()) {
                durationList.add(string.text.get());
            }
            // timePicker is null before the view is created; in that case initViews applies
            // durationList later.
            if (timePicker != null) {
                timePicker.setTimeList(durationList);
            }
        }
    }

    @Override
    protected SFConfigProto.GetCurPriceReq buildPriceReq() {
        // Only pugb_config is filled. fillConfig dereferences section and timePicker, so a region
        // must be picked and the view created first.
        SFConfigProto.GetCurPriceReq reqBody = new SFConfigProto.GetCurPriceReq();
        fillConfig(reqBody.pugb_config);
        return reqBody;
    }

    private void fillConfig(SFCommonProto.PUGBConfig conf) {
        // The duration is read from the picker at call time. Region channel and platform are
        // appended with add, so each caller fills a newly created request once.
        conf.duration.text.set(timePicker.getSelectTime());
        conf.section.channel.add(section.channel);
        conf.section.platform.add(section.platform);
        conf.setHasFlag(true);
        conf.duration.setHasFlag(true);
        conf.section.setHasFlag(true);
        LogUtil.i("OrderFragment", timePicker.getSelectTime() + ", " + section.toString());
    }

    @Override
    protected SFOrdersProto.CreateOrderReq buildOrderReq() {
        // Returns null with a toast for the first missing pick, checking region before duration.
        SFOrdersProto.CreateOrderReq req = null;
        if (section == null) {
            MToast.show("请选择大区");
            return req;
        }
        if (timePicker == null || TextUtils.isEmpty(timePicker.getSelectTime())) {
            MToast.show("请选择时长");
            return req;
        }
        req = new SFOrdersProto.CreateOrderReq();
        try {
            // A channel that does not parse as an integer is logged, and the request is still
            // built without channel_id.
            req.channel_id.set(Integer.valueOf(DeviceUtils.getChannel()));
        } catch (Exception e) {
            LogUtil.e("OrderFragment", e.getMessage());
        }
        fillConfig(req.pugb_config);

        return req;
    }

    @Override
    protected boolean canOrder() {
        // The same conditions buildOrderReq checks, without the toasts.
        return section != null && timePicker != null && !TextUtils.isEmpty(timePicker.getSelectTime());
    }
}
