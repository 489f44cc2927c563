/*
 * Base screen for ordering a game service. Subclasses supply the order form, game type and request
 * messages, while this class hosts the form, shows the total price, submits orders and opens the
 * payment dialog. refresh asks for a price only while canOrder is true, and tags each request with
 * a timestamp so only the latest reply changes the price text. Submit clicks are throttled and go
 * through buildOrderReq and OrderDataMgr.createOrder, and a successful order opens the pay dialog.
 * The background URL is saved per game type and loaded again when the view is rebuilt.
 */
package com.tencent.nowgreenhand.ordermenu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.ui.ViewAlphaClick;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.util.BebasTypefaceHelper;
import com.tencent.nowgreenhand.common.utils.OrderUtils;
import com.tencent.nowgreenhand.dialog.PriceInfoDialog;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.ordermenu.data.GameConfig;
import com.tencent.nowgreenhand.ordermenu.data.OrderDataMgr;
import com.tencent.pay.PayWebDialog;
import com.tencent.rxviews.RxView;
import com.tencent.shangfen.SFConfigProto;
import com.tencent.shangfen.SFOrdersProto;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class BaseOrderFragment extends Fragment implements OrderDataMgr.IOrderPriceListener {

    /**
     * The background URL to show; it is set by setBgUrl, or read from storage when the view is
     * built while it is empty.
     */
    protected String orderBgUrl;
    private LinearLayout menuPart;
    private TextView moneyView;
    private TextView submitView;

    private OrderDataMgr dataMgr;
    private FrameLayout orderContainer;
    private ImageView bgView;
    /**
     * The URL last handed to the image loader, used to skip reloading the same image.
     */
    protected String loadedBgUrl;

    /**
     * The last price given to onPrice, starting at 0; it is shown when the view is built, so a
     * rebuilt view shows the last known price.
     */
    private long price = 0;
    private View serviceIcon;
    private View priceContent;

    /**
     * Shared by all instances: the default background shows while loading, for an empty URL and on
     * failure, and images are cached in memory and on disk and fade in over 200 ms.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.main_bg_default)
            .showImageForEmptyUri(R.drawable.main_bg_default)
            .showImageOnFail(R.drawable.main_bg_default)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        View rootView = inflater.inflate(R.layout.fragment_order_base, null);
        initViews(rootView);
        return rootView;
    }

    protected void logShow() {
        LogUtil.info("OrderFragment", "onShow:" + OrderUtils.getTypeName(gameType()));
    }

    /**
     * Must run before refresh or submit, because dataMgr and moneyView are set here; the subclass
     * form comes from createContentView and is placed in the order container.
     */
    private void initViews(View rootView) {
        orderContainer = (FrameLayout) rootView.findViewById(R.id.order_container);
        moneyView = (TextView) rootView.findViewById(R.id.order_money);
        submitView = (TextView) rootView.findViewById(R.id.order_submit);
        bgView = (ImageView) rootView.findViewById(R.id.game_bg);
        serviceIcon = rootView.findViewById(R.id.service_ic);
        priceContent = rootView.findViewById(R.id.price_content);

        menuPart = (LinearLayout) rootView.findViewById(R.id.menu_part);
        View content = createContentView(LayoutInflater.from(getContext()));
        orderContainer.addView(content);

        BebasTypefaceHelper.applyTypeface(moneyView);

        dataMgr = new OrderDataMgr();

        // The listener captures this fragment and runs when the create-order reply arrives.
        dataMgr.setListener((transactionId, tokenId, urlParams) -> {
            // All three payment parameters must be non-empty before the pay page opens; otherwise
            // a failure toast is shown.
            if (TextUtils.isEmpty(transactionId) || TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(urlParams)) {
                MToast.show("创建订单失败");
                LogUtil.error("OrderFragment", "pay params is empty, return");
                return;
            }

            PayWebDialog payWebDialog = PayWebDialog.newInstance(
                    "https://host.example/app/pay/index.html?_bid=3148&_wv=16778245&pf=" + AppConfig.getMidasGroupPayId(),
                    transactionId, tokenId, urlParams);

            // The reply can arrive after the fragment has left its activity, so the dialog is
            // shown only while the fragment is attached; it uses the activity's platform fragment
            // manager.
            if (getActivity() == null || !isAdded()) {
                LogUtil.error("OrderFragment", "fragment is not added, skip pay dialog");
                return;
            }
            payWebDialog.show(getActivity().getFragmentManager(), "pay_dialog");
        });

        // throttleFirst keeps the first click in each two-second window and drops the rest, so a
        // double tap sends one order.
        RxView.clicks(submitView).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe((Consumer<Object>) o -> submitOrder());

        ViewAlphaClick.help(submitView);
        ViewAlphaClick.help(serviceIcon);
        ViewAlphaClick.help(priceContent);
        serviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(getActivity(), WebActivity.class);
                webIntent.putExtra("url", "https://host.example/app/qa/index.html?actid=49334376&_bid=3180");
                webIntent.putExtra("forbidden_go_back", true);
                StartWebViewHelper.start(getActivity(), webIntent);
            }
        });
        priceContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PriceInfoDialog.showDialog(rulesUrl(), getActivity().getFragmentManager());
            }
        });

        // Shows the stored price with an empty tag, which skips the check for the latest request.
        updatePriceView(price, "");

        // A URL set before the view existed is loaded now. Otherwise the URL saved for this game
        // type is tried, and nothing loads if none was saved.
        if (!TextUtils.isEmpty(orderBgUrl)) {
            loadBg(orderBgUrl);
        } else {
            orderBgUrl = StorageCenter.getString(prefKey("ork_bg_url"), "");
            if (!TextUtils.isEmpty(orderBgUrl)) {
                loadBg(orderBgUrl);
            }
        }
    }

    /**
     * Tags the request with the current time in milliseconds and stores that tag on moneyView.
     * After requests tagged 1000 and then 1500, only the reply carrying 1500 changes the text.
     */
    private void requestPrice() {
        SFConfigProto.GetCurPriceReq req = buildPriceReq();
        req.game_type.set(gameType());
        String tag = String.valueOf(System.currentTimeMillis());
        if (moneyView != null) {
            moneyView.setTag(tag);
        }
        dataMgr.queryPrice(req, this, tag);
    }

    /**
     * A null request from buildOrderReq sends nothing. Player id and game type are always filled
     * in here, overwriting any values the subclass set.
     */
    private void submitOrder() {
        SFOrdersProto.CreateOrderReq req = buildOrderReq();
        if (req != null) {
            req.playerid.set(AppRuntime.getAccountInfo().getUid());
            req.game_type.set(gameType());
            LogUtil.info("OrderFragment", "phone: " + req.phone.get() + ",id:" + req.playerid.get() + ",game:" + OrderUtils.getTypeName(req.game_type.get()));
            dataMgr.createOrder(req);
        }
    }

    @Override
    public void onPrice(long price, String tag) {
        this.price = price;
        updatePriceView(price, tag);
    }

    private void updatePriceView(long price, String tag) {
        // Skipped when the fragment is detached or its view was never built, since the context and
        // resources are needed below.
        if (moneyView != null && getContext() != null && isAdded()) {
            // only the answer to the latest price request is shown
            if (TextUtils.isEmpty(tag) || TextUtils.equals(tag, (String) moneyView.getTag())) {
                // In content, money starts at index 2, right after the two-character prefix, and
                // runs for money.length() characters; the selected color is used only when the
                // price is above 0.
                String money = " " + OrderUtils.formatPrice(price) + " ";
                String content = "总价" + money + "元";
                LogUtil.info("OrderFragment", "getprice: " + content);
                moneyView.setText(OrderUtils.buildHighlightText(content, 2, money.length(), 36, getContext().getResources().getColor(price > 0 ? R.color.menu_color_select : R.color.menu_color_unselect)));
                moneyView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * While canOrder is false no request is sent, and the previous price stays on screen.
     */
    protected void refresh() {
        if (canOrder()) {
            requestPrice();
        }
    }

    /**
     * createContentView runs once per view build, applyConfig receives the config fetched by the
     * parent menu, and a null from buildOrderReq cancels submission.
     */
    protected abstract View createContentView(LayoutInflater inflater);
    protected abstract void applyConfig(GameConfig config);
    protected abstract int gameType();
    protected abstract SFConfigProto.GetCurPriceReq buildPriceReq();
    @Nullable
    protected abstract SFOrdersProto.CreateOrderReq buildOrderReq();

    protected abstract boolean canOrder();

    /**
     * Saves the URL under the game-type key before loading, so the next view build reuses it.
     */
    protected void setBgUrl(String url) {
        orderBgUrl = url;
        StorageCenter.putString(prefKey("ork_bg_url"), orderBgUrl);
        loadBg(orderBgUrl);
    }

    private void loadBg(String url) {
        if (bgView == null) {
            LogUtil.info("OrderFragment", "view is null, when load img");
            return;
        }

        // A repeated call with the same URL does not reload the image.
        if (TextUtils.equals(url, loadedBgUrl)) {
            LogUtil.info("OrderFragment", "load url is same");
            return;
        }

        loadedBgUrl = url;
        ImageLoader.getInstance().displayImage(url, bgView, displayOptions);
    }

    /**
     * Puts the game type number before the suffix, so type 2 and "ork_bg_url" give "2ork_bg_url"
     * and each game keeps its own value.
     */
    protected String prefKey(String keySuffix) {
        return gameType() + keySuffix;
    }

    protected void setColoredText(TextView view, String text) {
        // When detached it only logs, because the color comes from the activity's resources.
        if (getActivity() != null && isAdded()) {
            view.setText(text);
            view.setTextColor(getActivity().getResources().getColor(R.color.menu_color_select));
        } else {
            LogUtil.error("OrderFragment", "textSetHelper is not added");
        }

    }

    @Override
    public void onDestroyView() {
        // Clearing it lets the next onCreateView load the same background into the new ImageView.
        loadedBgUrl = "";
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Game types 1 to 5 each have a rules page, and any other type gives an empty string.
     */
    private String rulesUrl() {
        String rulesUrl = "";
        switch (gameType()) {
            case 1:
                rulesUrl = "https://host.example/app/rules/index.html?actid=48649007&_bid=3173";
                break;
            case 2:
                rulesUrl = "https://host.example/app/rules/index.html?actid=48654432&_bid=3173";
                break;
            case 3:
                rulesUrl = "https://host.example/app/rules/index.html?actid=48654495&_bid=3173";
                break;
            case 4:
                rulesUrl = "https://host.example/app/rules/index.html?actid=48654483&_bid=3173";
                break;
            case 5:
                rulesUrl = "https://host.example/app/rules/index.html?actid=48654503&_bid=3173";
                break;
            default:
                break;
        }

        return rulesUrl;
    }
}
