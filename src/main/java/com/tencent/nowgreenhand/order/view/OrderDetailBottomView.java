/*
 * Fills the lower half of an order-detail screen from one SFOrdersProto.GameOrders record and
 * turns its buttons into cancel, complete, appeal and copy actions. bindGameOrders is the entry
 * point: it stores the order, shifts the status history, picks which buttons show, fills the text
 * fields by game_type and then warms the appeal web page in the background. The click handlers
 * read the stored gameOrders when they fire, so they act on the last order bound. Cancel and
 * complete go through orderMgr, which setOrderMgr must supply before either dialog is confirmed.
 */
package com.tencent.nowgreenhand.order.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.ui.ViewAlphaClick;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.util.BebasTypefaceHelper;
import com.tencent.nowgreenhand.common.utils.OrderUtils;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.order.logic.OrderDetailMgr;
import com.tencent.qui.NowDialogUtil;
import com.tencent.rxviews.RxView;
import com.tencent.shangfen.SFOrdersProto;

import java.util.concurrent.TimeUnit;

/**
 * Does not inflate anything itself; it wraps an already inflated order item view whose ids must
 * match those looked up in bindViews.
 */
public class OrderDetailBottomView
{
    protected OrderDetailMgr orderMgr;

    protected Context context;
    protected Button finishButton;
    protected Button cancelButton;
    protected Button refundDetailButton;
    protected Button refundButton;
    protected SFOrdersProto.GameOrders gameOrders;

    private LinearLayout   bottomDetailLayout;
    private TextView       gameNameText;
    private TextView       sectionText;
    private TextView       timeText;
    private TextView       fromLevelText;
    private TextView       toLevelText;
    private TextView       userPhoneText;
    private TextView       orderTimeText;
    private TextView       moneyText;
    private TextView       copyText;
    private LinearLayout   levelContentLayout;
    private ImageView       levelFlagImage;
    /**
     * Both statuses stay -1 until the first order is bound; the pair lets updateButtonsByStatus
     * tell a live change from 100 to 102 apart from a plain redraw.
     */
    private int             currentStatus = -1; //当前的status
    private int             previousStatus = -1;

    /**
     * The context is kept for dialogs and for starting the appeal WebActivity.
     */
    public OrderDetailBottomView(View orderItemView,Context context)
    {
        this.context =  context ;

        bindViews(orderItemView);
    }

    /**
     * Every view lookup must finish before bindListeners runs, because the listeners are attached
     * to these fields.
     */
    protected void bindViews(View view)
    {
        bottomDetailLayout  = (LinearLayout) view.findViewById(R.id.order_bottom_detail);
        gameNameText        = (TextView)view.findViewById(R.id.order_game_name);
        sectionText         = (TextView)view.findViewById(R.id.order_game_section);
        timeText            = (TextView)view.findViewById(R.id.order_game_time);
        fromLevelText       = (TextView)view.findViewById(R.id.order_from_level);
        toLevelText         = (TextView)view.findViewById(R.id.order_to_level);
        userPhoneText       = (TextView)view.findViewById(R.id.order_user_phone);
        copyText            = (TextView)view.findViewById(R.id.order_copy);
        orderTimeText       = (TextView)view.findViewById(R.id.order_time);
        moneyText           = (TextView)view.findViewById(R.id.order_money);
        levelContentLayout  = (LinearLayout) view.findViewById(R.id.order_level_content);
        levelFlagImage      = (ImageView)view.findViewById(R.id.order_level_flag);

        refundDetailButton  =(Button)view.findViewById(R.id.order_refund_detail);
        refundButton        = (Button)view.findViewById(R.id.order_refund);
        finishButton        = (Button)view.findViewById(R.id.order_finish);
        cancelButton        = (Button)view.findViewById(R.id.order_cancel);

        // Gives the three action buttons and the copy label their pressed-alpha feedback.
        ViewAlphaClick.help(refundButton);
        ViewAlphaClick.help(finishButton);
        ViewAlphaClick.help(cancelButton);
        ViewAlphaClick.help(copyText);
        BebasTypefaceHelper.applyTypeface(moneyText);

        bindListeners();
    }

    protected void bindListeners()
    {
        // Reads the phone from whichever order is bound at click time, not at bind time.
        userPhoneText.setOnClickListener(v -> OrderUtils.dialPhone(gameOrders.phone.get()));

        // 申诉页，一秒内只响应一次点击
        RxView.clicks(refundButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(ignored -> {
                    // Built the same way as the URL in preloadAppealPage, so the page warmed there
                    // can be reused.
                    String url = "https://appeal.example/app/appeal/writeappeal.html?_bid=3151&orderid=" +
                            gameOrders.orderid.get().toStringUtf8();

                    Intent refundIntent=new Intent(context, WebActivity.class);
                    refundIntent.putExtra("url",url);
                    // Passed to the web page as forbidden_go_back = true.
                    refundIntent.putExtra("forbidden_go_back",true);
                    StartWebViewHelper.start(context,refundIntent);
                });

        /**
         *  取消订单
         */
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checked before the dialog is built, so offline users get a toast and no
                // confirmation prompt.
                if (!NetworkUtil.isNetworkConnected())
                {
                    MToast.show("网络异常，请检查您的网络");
                }
                else
                {
                    // Of the two listeners, only the first calls userCancelOrder with the order
                    // id; the second only dismisses the dialog.
                    NowDialogUtil.createDialog(context,0,null,"再等等吧，大神就要来了。",
                            "取消订单", "继续等待",
                            (DialogInterface.OnClickListener) (dialog, which) -> orderMgr.userCancelOrder(gameOrders.orderid.get()),
                            (DialogInterface.OnClickListener) (dialog, which) -> {
                            }).show();
                }
            }
        });

        /**
         *  完成订单
         */
        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!NetworkUtil.isNetworkConnected())
                {
                    MToast.show("网络异常，请检查您的网络");
                }
                else
                {
                    // The prompt shows the order price run through OrderUtils.formatPrice; here
                    // the first listener does nothing and the second calls userCompleteOrder.
                    NowDialogUtil.createDialog(context,null,"完成订单后，"+ OrderUtils.formatPrice(gameOrders.price.get())
                            +"元将支付给大神","取消","完成订单",
                            (DialogInterface.OnClickListener) (dialog, which) -> {},
                            (DialogInterface.OnClickListener) (dialog, which) -> orderMgr.userCompleteOrder(gameOrders.orderid.get())).show();
                }
            }
        });

        copyText.setOnClickListener(v ->
        {
            // The id bytes are decoded as UTF-8 before copying.
            String orderid = gameOrders.orderid.get().toStringUtf8();
            LogUtil.info("OrderDetailBottomView","copied order id: "+orderid);
            OrderUtils.copyText(orderid);
            // The copy call runs even for an empty id, but the success toast shows only when the
            // id is non-empty.
            if(!TextUtils.isEmpty(orderid)) MToast.show("复制成功");
        });
    }

    /**
     * Decides from the stored status fields, not from state, whether to animate; state only picks
     * the static layout. Other status values leave all three buttons as they were.
     */
    protected void updateButtonsByStatus(final int state)
    {
        // Example: a first bind with 100 gives current 100 and previous -1, so case 100 shows only
        // cancel; a later bind with 102 gives previous 100 and current 102, so the animation runs
        // instead of the switch.
        if (currentStatus == 102 && previousStatus == 100){
            playRefundAnimation();
        }else{
            switch (state){
                case 100:
                    cancelButton.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.GONE);
                    break;
                // 102 and 104 share one layout: refund and finish visible, cancel hidden.
                case 102:
                case 104:
                    refundButton.setVisibility(View.VISIBLE);
                    finishButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }


    public void bindGameOrders(SFOrdersProto.GameOrders gameOrders)
    {
        // Stored before the null check, so binding null clears the order the click handlers read
        // while leaving the screen as it was.
        this.gameOrders = gameOrders;
        if(gameOrders != null)
        {
            int latestStatus = gameOrders.state.get();
            // The first bind only records the status; every later bind moves the old value into
            // previousStatus. A repeated status, e.g. 102 then 102, gives previous = current and
            // no animation.
            if (currentStatus == -1){
                currentStatus = latestStatus;
            }else{
                previousStatus = currentStatus;
                currentStatus = latestStatus;
            }

            LogUtil.info("OrderDetailBottomView","gameOrder currentStatus is "+currentStatus+" previousStatus is "+previousStatus +
                    " order type is "+gameOrders.game_type.get()+" createtime "+gameOrders.create_time.get()+" price "+gameOrders.price.get());

            // Must come after the history shift above, because updateButtonsByStatus reads
            // currentStatus and previousStatus.
            updateButtonsByStatus(latestStatus);

            gameNameText.setText(OrderUtils.getTypeName(gameOrders.game_type.get()));
            userPhoneText.setText(gameOrders.phone.get());

            // create_time is multiplied by 1000 to give milliseconds; the long literal makes the
            // product long, so large values do not overflow int.
            orderTimeText.setText(OrderUtils.formatDateTime(gameOrders.create_time.get() * 1000L));
            moneyText.setText(OrderUtils.formatPrice(gameOrders.price.get()));

            // game_type 1 reads hok_config and shows a from and to level; any other value reads
            // pugb_config and shows the duration text.
            if(gameOrders.game_type.get() == 1)
            {
                levelContentLayout.setVisibility(View.VISIBLE);

                timeText.setVisibility(View.GONE);

                // The section is set only when both platform and channel have at least one entry;
                // otherwise the label keeps its earlier text. Only the first entry of each is
                // shown.
                if(gameOrders.hok_config.section.platform.size()>0&&gameOrders.hok_config.section.channel.size()>0)
                {
                    String section = gameOrders.hok_config.section.platform.get(0) + " " + gameOrders.hok_config.section.channel.get(0);
                    sectionText.setText(section);
                }

                // Each level line is the main level text, a space, then the first sub-level option
                // from OrderUtils.firstOptionText.
                fromLevelText.setText(gameOrders.hok_config.cur_level.main_level.text.get()+" "+ OrderUtils.firstOptionText(gameOrders.hok_config.cur_level.sub_level.get()));
                toLevelText.setText(gameOrders.hok_config.target_level.main_level.text.get()+" "+ OrderUtils.firstOptionText(gameOrders.hok_config.target_level.sub_level.get()));
            }
            else
            {
                if(gameOrders.game_type.get() == 2){
                    // The cast requires the bottom layout's parent to be a FrameLayout. The layout
                    // is fixed at 210 dp, converted to pixels, and pinned to the bottom.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)bottomDetailLayout.getLayoutParams();
                    layoutParams.height = DeviceManager.dip2px(210);
                    layoutParams.gravity = Gravity.BOTTOM;
                    bottomDetailLayout.setLayoutParams(layoutParams);

                    levelContentLayout.setVisibility(View.GONE);

                }else{
                    // Other non-1 types keep the level row but hide the arrow image and the target
                    // level, showing one level from pugb_config.
                    levelFlagImage.setVisibility(View.GONE);
                    toLevelText.setVisibility(View.GONE);

                    fromLevelText.setText(gameOrders.pugb_config.level.text.get());
                }


                timeText.setVisibility(View.VISIBLE);

                if(gameOrders.pugb_config.section.platform.size()>0&&gameOrders.pugb_config.section.channel.size()>0)
                {
                    String section = gameOrders.pugb_config.section.platform.get(0) + " " + gameOrders.pugb_config.section.channel.get(0);
                    sectionText.setText(section);
                }

                timeText.setText(gameOrders.pugb_config.duration.text.get());
            }

            // Runs on every non-null bind, so a newly bound order id is preloaded too.
            preloadAppealPage();
        }
    }

    public void preloadAppealPage(){
        if (gameOrders != null){
            // The Runnable reads gameOrders when it runs, not when posted, so a bind in between
            // changes which id is preloaded.
            ThreadCenter.post(null, new Runnable() {
                @Override
                public void run() {
                    PreLoadConfig preloadConfig = new PreLoadConfig();
                    preloadConfig.enabled = true;
                    // forceReload false lets an already loaded copy of the same URL be kept.
                    preloadConfig.forceReload = false;
                    preloadConfig.url = "https://appeal.example/app/appeal/writeappeal.html?_bid=3151&orderid=" + gameOrders.orderid.get().toStringUtf8();
                    AppRuntime.getRuntime(WebManagerPool.class).preload(preloadConfig.url, preloadConfig);
                }
            });
        }
    }
    /**
     * Plays when the status moves from 100 to 102: cancel is hidden at once, then two stages play
     * in sequence.
     */
    private void playRefundAnimation(){
        cancelButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.VISIBLE);

        AnimatorSet disappearAnimatorSet = new AnimatorSet();
        // The refund button fades in while sliding left by the cancel button's current width, and
        // snaps back to zero offset when done.
        disappearAnimatorSet.playTogether(ObjectAnimator.ofFloat(refundButton,"alpha",new float[]{0.0f,1.0f}),
                ObjectAnimator.ofFloat(refundButton,"translationX",new float[]{0.0f,-cancelButton.getWidth()}));
        disappearAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                refundButton.setTranslationX(0);
            }
        });

        AnimatorSet appearAnimatorSet = new AnimatorSet();
        // The finish button is made visible only when its stage starts, so it stays hidden during
        // the refund stage.
        appearAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                finishButton.setVisibility(View.VISIBLE);
            }
        });
        // The finish button fades in while growing from 45% to full size on both axes.
        appearAnimatorSet.playTogether(ObjectAnimator.ofFloat(finishButton,"alpha",new float[]{0.0f,1.0f}),
                ObjectAnimator.ofFloat(finishButton,"scaleX",new float[]{0.45f,1.0f}),
                ObjectAnimator.ofFloat(finishButton,"scaleY",new float[]{0.45f,1.0f}));

        AnimatorSet rootAnimatorSet = new AnimatorSet();
        // setDuration on the outer set applies to each child animation, so each stage lasts 400 ms
        // and the whole run about 800 ms.
        rootAnimatorSet.setDuration(400);
        rootAnimatorSet.play(appearAnimatorSet).after(disappearAnimatorSet);
        rootAnimatorSet.start();
    }

    public void setOrderMgr(OrderDetailMgr orderMgr)
    {
        this.orderMgr = orderMgr;
    }

    /**
     * Returns 0 when the layout is missing, and also before the first layout pass, when getHeight
     * is still 0.
     */
    public int getBottomDetailHeight(){
        return bottomDetailLayout != null?bottomDetailLayout.getHeight():0;
    }
}
