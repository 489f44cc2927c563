/*
 * Builds the 商粉 profile page. It inflates the layout, fills the head image, nick and ID from an
 * asynchronous user-info lookup, and wires each menu row to open a web page in WebActivity or to
 * open SettingActivity. It also queries the current account's hatchet record over the CS channel
 * and shows its probability, order count and score, rebuilding a row of star views on each
 * successful reply. When a DashouPreLoadEvent reaches the subscription made in onCreateView, the
 * same query runs again, and onDestroy clears that eventor. Each onResume preloads three of the
 * web pages through WebManagerPool.
 */
package com.tencent.now.profilecard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppMisc;
import com.tencent.component.utils.StatusBarUtil;
import com.tencent.component.widget.CircleImageView;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.framework.basefragment.BasePageFragment;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.profilecard.data.Protocol;
import com.tencent.now.profilecard.data.UserInfo;
import com.tencent.now.profilecard.devinfo.DevInfoView;
import com.tencent.now.util.BebasTypefaceHelper;
import com.tencent.order.StarUtils;
import com.tencent.shangfen.SFOrdersProto;

/**
 * 商粉个人卡
 */
public class ProfileCardForDashouFragment extends BasePageFragment {

  /**
   * Clickable menu rows from the layout; onCreateView gives each one a listener that opens its own
   * page.
   */
  View orderItem;
  View settingItem;
  View helpItem;
  View moneyItem;
  View reputationItem;
  View dashouVerifyItem;
  View realVerifyItem;

  /**
   * Header views, written on the UI thread once the user-info lookup returns.
   */
  TextView nickText;
  TextView idText;
  CircleImageView headImage;

  /**
   * Holds the star ImageViews; showHatchetInfo empties and refills it on every successful reply.
   */
  private LinearLayout scoreContainer;

  /**
   * Created lazily by getDisplayOptions and then reused for every head-image load.
   */
  DisplayImageOptions displayOptions;
  /**
   * Hatchet record texts; onCreateView gives each the Bebas typeface before any value is written.
   */
  private TextView hatchetProbabilityText;
  private TextView hatchetNumText;
  private TextView hatchetScoreText;

  final String TAG = "profiledashou";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Clearing the eventor drops the DashouPreLoadEvent subscription made in onCreateView.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    eventor.clear();
  }


  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    LogUtil.log(TAG, "onViewStateRestored");
  }

  /**
   * Order matters here: views are looked up before listeners or callbacks use them, and the
   * hatchet views must be bound before queryHatchetInfo runs, because its reply writes into them.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LogUtil.log(TAG, "onCreateView");

    View view = inflater.inflate(R.layout.fragment_profile_card_dashou, container, false);
    // The inflated root is cast to ViewGroup for the status-bar setup.
    StatusBarUtil.setupStatusBar(getActivity(), (ViewGroup) view);

    headImage = (CircleImageView) view.findViewById(R.id.user_head);
    nickText = (TextView) view.findViewById(R.id.user_nick);
    idText = (TextView) view.findViewById(R.id.user_id);

    settingItem = view.findViewById(R.id.setting_item);
    orderItem = view.findViewById(R.id.my_order_item);
    helpItem = view.findViewById(R.id.help_item);
    moneyItem = view.findViewById(R.id.my_money_item);
    reputationItem = view.findViewById(R.id.my_reputation);
    dashouVerifyItem = view.findViewById(R.id.dashou_verify_item);
    realVerifyItem = view.findViewById(R.id.real_verify_item);

    // Chooses between two order pages by AppMisc.ShangFen.isThugs(). preloadWebPages repeats the
    // same choice, so the preloaded page matches the one opened here.
    orderItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url;
        if (AppMisc.ShangFen.isThugs()) {
          url = "https://shop.example/app/orderform-thugs/order.html?_bid=3166";
        } else {
          url = "https://shop.example/app/orderform/order.html?_bid=3160";
        }

        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
        // Every web row in this fragment passes forbidden_go_back=true along with the url extra.
        webIntent.putExtra("forbidden_go_back", true);
        StartWebViewHelper.start(getActivity(), webIntent);
      }
    });

    settingItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent);
      }
    });

    helpItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://shop.example/app/qa/index.html?actid=49334419&_bid=3180";
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
        webIntent.putExtra("forbidden_go_back", true);
        StartWebViewHelper.start(getActivity(), webIntent);
      }
    });

    // The callback can arrive after the fragment is detached. It therefore returns early when
    // userInfo is null, the activity is gone or isAdded() is false, and otherwise posts the view
    // updates to the UI thread.
    Protocol.getSimpleUserInfo(AppRuntime.getAccount().getUid(), new Protocol.OnGetSimpleUserInfoCallback() {
      @Override
      public void onResult(boolean succ, final UserInfo userInfo) {
        if (userInfo == null || getActivity() == null || !isAdded()) {
          return;
        }

        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ImageLoader.getInstance().displayImage(userInfo.logoUrl, headImage, getDisplayOptions());
            nickText.setText(userInfo.nick);
            // Adds an "ID:" prefix to explicitUid, so 12345 shows as ID:12345.
            idText.setText("ID:" + userInfo.explicitUid);
          }
        });
      }
    });

    moneyItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://shop.example/app/income/index.html?_bid=3184&_md=rn";
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
        webIntent.putExtra("forbidden_go_back", true);
        StartWebViewHelper.start(getActivity(), webIntent);
      }
    });

    reputationItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://shop.example/app/credit/index.html?_bid=3185&_md=rn";
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
        webIntent.putExtra("forbidden_go_back", true);
        StartWebViewHelper.start(getActivity(), webIntent);
      }
    });

    dashouVerifyItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://shop.example/app/auth/index.html?_bid=3186";
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
        webIntent.putExtra("forbidden_go_back", true);
        StartWebViewHelper.start(getActivity(), webIntent);
      }
    });

    realVerifyItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://shop.example/app/verify/index.html?_bid=3186";
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
        webIntent.putExtra("forbidden_go_back", true);
        StartWebViewHelper.start(getActivity(), webIntent);
      }
    });

    // Bound after the listeners but before the first query below, whose reply writes into these
    // views.
    hatchetProbabilityText = (TextView) view.findViewById(R.id.order_hatchet_probability);
    BebasTypefaceHelper.applyTypeface(hatchetProbabilityText);
    hatchetNumText = (TextView) view.findViewById(R.id.order_hatchet_num);
    BebasTypefaceHelper.applyTypeface(hatchetNumText);
    hatchetScoreText = (TextView) view.findViewById(R.id.order_hatchet_scorenum);
    BebasTypefaceHelper.applyTypeface(hatchetScoreText);
    scoreContainer = (LinearLayout) view.findViewById(R.id.order_hatchet_score);

    // The first query runs as soon as the view exists; later refreshes in this fragment come from
    // DashouPreLoadEvent.
    queryHatchetInfo(AppRuntime.getAccount().getUid());

    eventor.subscribe(new OnEvent<DashouPreLoadEvent>() {
      @Override
      public void onEvent(DashouPreLoadEvent paramT) {
        queryHatchetInfo(AppRuntime.getAccount().getUid());
      }
    });

    return view;
  }

  /**
   * Built once. It shows the default head image while loading, for an empty URI and on failure,
   * caches in memory and on disk, and decodes as RGB_565.
   */
  private DisplayImageOptions getDisplayOptions() {
    if (displayOptions == null) {
      displayOptions = new DisplayImageOptions.Builder()
          .showImageOnLoading(R.drawable.default_head_img)
          .showImageForEmptyUri(R.drawable.default_head_img)
          .showImageOnFail(R.drawable.default_head_img)
          .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
          .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    return displayOptions;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Puts uid into the request's hatchet_id and attaches the request to a CsTask with the command
   * and subcommand below. The receive callback parses the reply and may update the view; the error
   * callback only logs the code and message.
   */
  public void queryHatchetInfo(long uid) {
    LogUtil.log(TAG, "queryHatchetInfo hatchetId " + uid);

    SFOrdersProto.QueryHatchetInfoReq req = new SFOrdersProto.QueryHatchetInfoReq();
    req.hatchet_id.set(uid);

    CsTask task = new CsTask().setCmd(0x2001).setSubCmd(14).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] result) {
        SFOrdersProto.QueryHatchetInfoRsp rsp = new SFOrdersProto.QueryHatchetInfoRsp();
        try {
          // A parse failure goes to the catch below and is logged, and the values already shown
          // stay as they are.
          rsp.mergeFrom(result);
          LogUtil.log(TAG, "result " + rsp.result.get());

          String msg = "查询大神战绩：result:" + rsp.result.get();
          DevInfoView.logMessage(msg);

          // Only result 0 with hatchet_info present updates the view; any other result is only
          // logged, here and through DevInfoView.
          if (rsp.result.get() == 0 && rsp.hatchet_info != null) {
            showHatchetInfo(rsp.hatchet_info);
          }
        } catch (Exception e) {
          LogUtil.logException("", e);
        }
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int code, String etr) {
        LogUtil.log(TAG, "onError code " + code + " msg is" + etr);
      }
    });

    task.setMessage(req);
  }

  /**
   * Writes the probability with a % suffix, the order count and the score, then rebuilds the
   * stars. For example, a probability of 85, orders_num 12 and score 4 show as 85%, 12 and 4.0,
   * because the score is held as a double; buildStarViews(4.0) then supplies the star images.
   */
  public void showHatchetInfo(SFOrdersProto.HatchetInfo info) {
    hatchetProbabilityText.setText(info.probability.get() + "%");
    hatchetNumText.setText(info.orders_num.get() + "");
    double score = info.score.get();
    hatchetScoreText.setText(score + "");
    //下面构建评星控件
    scoreContainer.removeAllViews();
    StarUtils starUtils = new StarUtils(getActivity());
    for (ImageView star : starUtils.buildStarViews(score)) {
      // Each star is 12dp wide and 11dp high, converted to pixels and centred in the container.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceManager.dip2px(12.0F),
          DeviceManager.dip2px(11.0F));
      params.gravity = Gravity.CENTER;
      scoreContainer.addView(star, params);
    }
  }


  /**
   * The preload runs on every resume, not only the first.
   */
  @Override
  public void onResume() {
    super.onResume();
    preloadWebPages();
  }

  /**
   * Preloads the order page (using the same isThugs choice as the click handler), the income page
   * and the credit page, each enabled and not force-refreshed. Unlike ProfileCardFragment, this
   * runs directly inside onResume and doesn't check isPreloadEnabled.
   */
  void preloadWebPages() {
    PreLoadConfig preLoadConfig = new PreLoadConfig();
    preLoadConfig.enabled = true;
    preLoadConfig.forceRefresh = false;

    String url;
    if (AppMisc.ShangFen.isThugs()) {
      url = "https://shop.example/app/orderform-thugs/order.html?_bid=3166";
    } else {
      url = "https://shop.example/app/orderform/order.html?_bid=3160";
    }

    preLoadConfig.url = url;
    AppRuntime.getComponent(WebManagerPool.class).preload(preLoadConfig.url, preLoadConfig);

    // A new PreLoadConfig is made for each page rather than changing the one already passed to
    // preload.
    preLoadConfig = new PreLoadConfig();
    preLoadConfig.enabled = true;
    preLoadConfig.forceRefresh = false;

    preLoadConfig.url = "https://shop.example/app/income/index.html?_bid=3184&_md=rn";
    AppRuntime.getComponent(WebManagerPool.class).preload(preLoadConfig.url, preLoadConfig);

    preLoadConfig = new PreLoadConfig();
    preLoadConfig.enabled = true;
    preLoadConfig.forceRefresh = false;

    preLoadConfig.url = "https://shop.example/app/credit/index.html?_bid=3185&_md=rn";
    AppRuntime.getComponent(WebManagerPool.class).preload(preLoadConfig.url, preLoadConfig);
  }

  /**
   * Field initialisers run at construction, so this exists before onCreateView subscribes, even
   * though it is declared at the bottom.
   */
  private Eventor eventor = new Eventor();

  /**
   * Marker event with no fields; receiving one makes this fragment query the hatchet record again.
   */
  public static class DashouPreLoadEvent {

  }
}
