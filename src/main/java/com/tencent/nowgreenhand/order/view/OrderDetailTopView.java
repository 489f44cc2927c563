/*
 * Builds the upper part of an order-detail screen: the assigned player's name, avatar, stats and
 * star row, a chat button, and an unread-message dot. The constructor inflates its own layout,
 * left invisible, and subscribes to message events at once; bindGameOrders then sets friendUid,
 * which those events and the unread query are matched against. bindHatchetInfo fills the stats
 * separately, and createEnterAnimator returns an unstarted animation that shows the root and
 * slides the top and bottom parts in.
 */
package com.tencent.nowgreenhand.order.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.widget.CircleImageView;
import com.tencent.misc.R;
import com.tencent.misc.ui.ViewAlphaClick;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.msg.activity.ChatActivity;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.event.MessageReadEvent;
import com.tencent.msg.event.TotalUnreadCountUpdateEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.util.BebasTypefaceHelper;
import com.tencent.order.StarUtils;
import com.tencent.shangfen.SFOrdersProto;

public class OrderDetailTopView implements IOrderDetailView
{
    /**
     * Holds both event subscriptions for this view's lifetime.
     */
    private Eventor             eventor = new Eventor();
    /**
     * 0 until an order with hatchet_info is bound, so events before then are matched against uid
     * 0.
     */
    private long                friendUid;                    //对方的uin

    private View                rootView;
    private LinearLayout        topLayout;
    private LinearLayout        bottomLayout;
    private TextView            titleText;
    private CircleImageView     avatarImage;
    private TextView            nameText;
    private TextView            probabilityText;
    private TextView            ordersNumText;
    private TextView            scoreNumText;
    private View                connectView;
    private LinearLayout        scoreLayout;

    private View                badgeDot;

    private Context             context;

    /**
     * Shared by every avatar load. RGB_565 drops alpha to halve bitmap memory, and the default
     * head image covers empty URLs, loading and failures.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.default_head_img)
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .build();

    public OrderDetailTopView(Context context)
    {
        this.context =  context ;

        initViews();
    }

    private void initViews()
    {
        // Inflated with no parent, so the caller must add getRootView to the screen. It starts
        // INVISIBLE until the enter animation begins.
        rootView = LayoutInflater.from(context).inflate(com.tencent.nowgreenhand.order.R.layout.fragment_orderdetail_top,null);
        rootView.setVisibility(View.INVISIBLE);

        topLayout                  = (LinearLayout) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_topll);
        bottomLayout               = (LinearLayout) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_bottomll);
        titleText                  = (TextView) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_title);
        avatarImage                = (CircleImageView) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_avatar);
        nameText                   = (TextView) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_name);
        probabilityText            = (TextView) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_probability);
        BebasTypefaceHelper.applyTypeface(probabilityText);
        ordersNumText              = (TextView) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_num);
        BebasTypefaceHelper.applyTypeface(ordersNumText);
        scoreNumText               = (TextView) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_scorenum);
        connectView                = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_connect);
        ViewAlphaClick.help(connectView);
        scoreLayout                = (LinearLayout) rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_score);

        // Opens the chat with friendUid as it is at click time.
        connectView.setOnClickListener(view ->{
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("friend_id", friendUid);
            context.startActivity(intent);
        });

        badgeDot = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.badge_dot);
        eventor.subscribe(new OnEvent<MessageReadEvent>() {
            @Override
            public void onEvent(MessageReadEvent event) {
                // Hides the dot only when the read event is for the current friend.
                if (friendUid == event.uid){
                    badgeDot.setVisibility(View.GONE);
                }
            }
        }).subscribe(new OnEvent<TotalUnreadCountUpdateEvent>() {//总未读数变化
            @Override
            public void onEvent(TotalUnreadCountUpdateEvent event) {
                if (event.unreadCounts != null){
                    // friendUid is boxed to a Long key for the map lookup; a missing entry or a
                    // zero count hides the dot, and any other count shows it.
                    Long count = event.unreadCounts.get(friendUid);
                    if (count == null || count == 0){
                        badgeDot.setVisibility(View.GONE);
                    }else{
                        badgeDot.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void bindGameOrders(SFOrdersProto.GameOrders order)
    {
        // Nothing changes unless the order and its hatchet_info are present.
        if (order != null && order.hatchet_info != null)
        {
            friendUid = order.hatchet_info.user_id.get();

            nameText.setText(order.hatchet_info.nick.get());
            ImageLoader.getInstance().displayImage(order.hatchet_info.head_pic.get(), avatarImage, displayOptions);

            // The title is changed only for state 104; other states keep the title already set.
            if (order.state.get() == 104)
            {
                titleText.setText("大神已完成");
            }

            // Gives the dot its starting state: visible for a positive count, gone otherwise.
            // Later events then keep it up to date.
            AppRuntime.getRuntime(MsgManager.class).queryUnreadMsgCountByUid(
                    friendUid,
                    new MsgManager.OnQueryUnReadByUid()
                    {
                        @Override
                        public void onUnreadCount(long count)
                        {
                            badgeDot.setVisibility(count > 0?View.VISIBLE:View.GONE);
                        }
                    }
            );
        }
    }

    //签名概率，已接单，评分
    public void bindHatchetInfo(SFOrdersProto.HatchetInfo hatchetInfo)
    {
        // Example: probability 87 shows as "87%".
        probabilityText.setText(hatchetInfo.probability.get()+"%");
        ordersNumText.setText(String.valueOf(hatchetInfo.orders_num.get()));

        double score = hatchetInfo.score.get();
        // String concatenation of the double gives e.g. "4.5", and "5.0" for a whole score.
        scoreNumText.setText(score+"");
        BebasTypefaceHelper.applyTypeface(scoreNumText);

        // Clears old stars first, so binding again replaces the row instead of adding to it.
        scoreLayout.removeAllViews();

        for(ImageView starView : new StarUtils(context).buildStarViews(score))
        {
            // Each star is 12 by 11 dp, converted to pixels, and centred in the row.
            LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(DeviceManager.dip2px(12), DeviceManager.dip2px(11));
            lp.gravity= Gravity.CENTER;
            scoreLayout.addView(starView,lp);
        }
    }

    public View getRootView()
    {
        return rootView;
    }

    /**
     * Heights are read when this is called, so it should run after layout; with zero heights only
     * the fades play. No duration is set, so the default or the caller's applies.
     */
    public AnimatorSet  createEnterAnimator()
    {
        AnimatorSet animatorSet = new AnimatorSet();
        // The top part drops in from one height above its place and the bottom part rises from one
        // height below, both fading in.
        animatorSet.playTogether(ObjectAnimator.ofFloat(topLayout,"translationY",new float[]{-topLayout.getHeight(),0.0f}),
                ObjectAnimator.ofFloat(topLayout,"alpha",new float[]{0.0f,1.0f}),
                ObjectAnimator.ofFloat(bottomLayout,"translationY",new float[]{bottomLayout.getHeight(),0.0f}),
                ObjectAnimator.ofFloat(bottomLayout,"alpha",new float[]{0.0f,1.0f}));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Shows the root only at start, so the parts are not seen at their final places
                // before the slide begins.
                setRootVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets the offsets so the parts end exactly in place.
                topLayout.setTranslationY(0);
                bottomLayout.setTranslationY(0);
            }
        });

        return animatorSet;
    }

    public void setRootVisibility(int visibility){
        rootView.setVisibility(visibility);
    }
}
