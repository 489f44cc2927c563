/*
 * Dialog fragment showing the result of one order. newInstance stores the order and a status code
 * in fields; onCreateView inflates the layout and then binds them, and onResume sizes and centers
 * the window. bindData fills the common rows, then either the level rows for game type 1 or the
 * duration row for any other type, then picks title and wording by status. The button opens a web
 * page only for status 202 and always dismisses. Order and status live only in fields, not
 * arguments, so a fragment the system recreates has null orders and status 0.
 */
package com.tencent.nowgreenhand.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.utils.AppMisc;
import com.tencent.component.widget.CircleImageView;
import com.tencent.misc.R;
import com.tencent.misc.ui.ViewAlphaClick;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.util.BebasTypefaceHelper;
import com.tencent.nowgreenhand.common.utils.OrderUtils;
import com.tencent.shangfen.SFOrdersProto;

public class OrderResultDialog extends BaseDialogFragment {
    /**
     * Inflated layout root, set by initViews and returned from onCreateView.
     */
    private ViewGroup rootView;

    private CircleImageView avatarView;
    private LinearLayout levelContent;
    private TextView hatchetNameView;
    private TextView gameTimeView;
    private TextView fromLevelView;
    private TextView toLevelView;
    private TextView userSectionView;
    private TextView timeView;
    private TextView moneyView;
    private ImageView levelFlagView;

    private TextView titleView;
    private TextView wordingView;
    private TextView buttonView;

    /**
     * Set through setOrders; when null, bindData leaves every view as inflated.
     */
    private SFOrdersProto.GameOrders orders;
    /**
     * Picks the title and wording and decides whether the button opens a web page; unmatched codes
     * leave those texts as laid out.
     */
    private int status;

    /**
     * Avatar options: memory and disk caching, RGB_565 for half the memory of ARGB_8888, and the
     * default head image when the URI is empty, while loading and on failure.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.default_head_img)
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .build();

    /**
     * Both setters run before the fragment is attached, so bindData in onCreateView sees these
     * values.
     */
    public static OrderResultDialog newInstance(SFOrdersProto.GameOrders orders, int status) {
        OrderResultDialog fragment = new OrderResultDialog();
        fragment.setOrders(orders);
        fragment.setStatus(status);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, com.tencent.nowgreenhand.order.R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindData, because bindData writes to the views that initViews
        // looks up.
        initViews(inflater, container);

        bindData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            //获取屏幕宽高
            DisplayMetrics windowMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
            // Width is 90% of the screen width, truncated, so 1080 px gives 972 px; the height
            // wraps content.
            int dialogWidth = (int) (windowMetrics.widthPixels * 0.9);
            int dialogHeight = windowMetrics.heightPixels;
            //隐藏标题分割线
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getDialog().findViewById(dividerId);
            if (null != divider) {
                // Color 0 is fully transparent, so this hides the divider without removing it.
                divider.setBackgroundColor(0);
            }
            //调整窗口属性
            window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // A transparent window background means only the inflated layout draws, not the
            // default dialog frame.
            this.getDialog().getWindow().setBackgroundDrawableResource(com.tencent.nowgreenhand.order.R.color.transparent);
        }
    }

    private void initViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the framework adds the returned view itself.
        rootView = (ViewGroup) inflater.inflate(com.tencent.nowgreenhand.order.R.layout.dialog_orderresult, container, false);

        avatarView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_avatar);

        levelContent = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_level_content);
        hatchetNameView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_hatchet_name);
        gameTimeView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_game_time);
        fromLevelView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_from_level);
        toLevelView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_to_level);
        userSectionView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_user_section);

        timeView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_time);
        moneyView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_money);
        BebasTypefaceHelper.applyTypeface(moneyView);

        levelFlagView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.order_level_flag);

        titleView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.text_title);
        wordingView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.text_wording);
        buttonView = rootView.findViewById(com.tencent.nowgreenhand.order.R.id.text_btn);
        ViewAlphaClick.help(buttonView);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reads status at click time, so a later setStatus still changes the action. Only
                // 202 opens the web page, with going back disabled.
                if (status == 202) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "https://orders.example/app/orderform-thugs/order.html?_bid=3166");
                    intent.putExtra("forbidden_go_back", true);
                    StartWebViewHelper.start(getActivity(), intent);
                }

                // dismissAllowingStateLoss avoids an exception when the click comes after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    private void bindData() {
        if (orders != null) {
            // create_time is in seconds and is multiplied by 1000L as a long, so 1500000000
            // becomes 1500000000000 ms without int overflow. Price is in hundredths.
            timeView.setText(OrderUtils.formatDateTime(orders.create_time.get() * 1000L));
            moneyView.setText(OrderUtils.formatPrice(orders.price.get()));
            // Type 1 shows the level rows and hides game time; every other type reads pugb_config
            // and shows the duration instead.
            if (orders.game_type.get() == 1) {
                levelContent.setVisibility(View.VISIBLE);
                gameTimeView.setVisibility(View.GONE);
                // The section is set only when both lists have an entry, using the first of each,
                // as type name, platform and channel joined by spaces. Otherwise the view keeps
                // its layout text.
                if ((orders.hok_config.section.platform.size() > 0) && (orders.hok_config.section.channel.size() > 0)) {
                    String sectionStr =  orders.hok_config.section.platform.get(0) + " " + orders.hok_config.section.channel.get(0);
                    userSectionView.setText(OrderUtils.getTypeName(orders.game_type.get()) + " " + sectionStr);
                }
                // Main level plus the first sub-level option; when there are no options this
                // leaves a trailing space.
                fromLevelView.setText(orders.hok_config.cur_level.main_level.text.get() + " " + OrderUtils.firstOptionText(orders.hok_config.cur_level.sub_level.get()));
                toLevelView.setText(orders.hok_config.target_level.main_level.text.get() + " " + OrderUtils.firstOptionText(orders.hok_config.target_level.sub_level.get()));
            } else {
                levelContent.setVisibility(View.GONE);
                gameTimeView.setVisibility(View.VISIBLE);
                if ((orders.pugb_config.section.platform.size() > 0) && (orders.pugb_config.section.channel.size() > 0)) {
                    String sectionStr =  orders.pugb_config.section.platform.get(0) + " " + orders.pugb_config.section.channel.get(0);
                    userSectionView.setText(OrderUtils.getTypeName(orders.game_type.get()) + " " + sectionStr);
                }
                gameTimeView.setText(orders.pugb_config.duration.text.get());
            }

            // Unmatched codes, including 0, leave the title and wording as inflated.
            switch (status) {
                case 101:
                    titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_cancel_title));
                    wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_cancel_text));
                    break;
                case 103:
                    titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_complete_title));
                    wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_complete_text));
                    break;
                case 202:
                    titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_userrefund_title));
                    wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_userrefund_text));
                    break;
                case 203:
                    titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetcomplete_title));
                    wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetcomplete_text));
                    break;
                case 204:
                    titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetrefund_title));
                    wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetrefund_text));
                    break;
                case 206:
                    titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_usercancelrefund_title));
                    wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_usercancelrefund_text));
                    break;
                case 207:
                    // For 207, the _c strings are used when AppMisc.ShangFen.isShangFenApp() is
                    // true, and the _b strings otherwise.
                    if (AppMisc.ShangFen.isShangFenApp()) {
                        titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetcancelappeal_title_c));
                        wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetcancelappeal_text_c));
                    } else {
                        titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetcancelappeal_title_b));
                        wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetcancelappeal_text_b));
                    }
                    break;
                case 300:
                    titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_userappealwin_title));
                    wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_userappealwin_text));
                    break;
                case 301:
                    // The same check chooses between the dialog_userappeallose strings and the
                    // dialog_hatchetappealwin strings.
                    if (AppMisc.ShangFen.isShangFenApp()) {
                        titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_userappeallose_title));
                        wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_userappeallose_text));
                    } else {
                        titleView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetappealwin_title));
                        wordingView.setText(getResources().getText(com.tencent.nowgreenhand.order.R.string.dialog_hatchetappealwin_text));
                    }
                    break;
            }

            // Nick and avatar are filled only when hatchet_info is present.
            if (orders.hatchet_info != null) {
                // The nick is set at once, but the avatar loads asynchronously through ImageLoader
                // with imageOptions.
                hatchetNameView.setText(orders.hatchet_info.nick.get());
                ImageLoader.getInstance().displayImage(orders.hatchet_info.head_pic.get(), avatarView, imageOptions);
            }
        }
    }

    /**
     * Only takes effect if called before onCreateView; a later call doesn't rebind the views.
     */
    public void setOrders(SFOrdersProto.GameOrders orders) {
        this.orders = orders;
    }

    /**
     * A later call still changes the button action, but changes the title and wording only if it
     * comes before onCreateView.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
