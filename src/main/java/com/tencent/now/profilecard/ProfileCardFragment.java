/*
 * Shows the ordinary user's profile page. It inflates the layout, hides the title bar when the
 * is_show_title argument says so, and fills the head image, nick and ID from an asynchronous
 * user-info lookup. It wires the order and help rows to WebActivity with forbidden_go_back set,
 * and the setting row to SettingActivity. On each onResume, if preloading is enabled, it posts a
 * job through ThreadCenter that preloads the order page matching the current isThugs() choice.
 */
package com.tencent.now.profilecard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppMisc;
import com.tencent.component.widget.CircleImageView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.profilecard.data.Protocol;
import com.tencent.now.profilecard.data.UserInfo;

/**
 * 用户个人卡
 */
public class ProfileCardFragment extends Fragment {

  /**
   * Menu rows, each given its click handler in onCreateView.
   */
  View orderItem;
  View settingItem;
  View helpItem;

  TextView nickText;
  TextView idText;
  CircleImageView avatar;

  /**
   * Created lazily by getDisplayOptions and reused for every avatar load.
   */
  DisplayImageOptions displayOptions;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Title bar; it is hidden only when arguments are present and is_show_title is false.
   */
  View titleView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile_card, container, false);

    avatar = (CircleImageView) view.findViewById(R.id.user_head);
    nickText = (TextView) view.findViewById(R.id.user_nick);
    idText = (TextView) view.findViewById(R.id.user_id);

    settingItem = view.findViewById(R.id.setting_item);
    orderItem = view.findViewById(R.id.my_order_item);
    helpItem = view.findViewById(R.id.help_item);

    titleView = view.findViewById(R.id.profile_card_title);
    // With no arguments, the title keeps its layout visibility. With arguments but no
    // is_show_title key, the default of true makes it visible.
    Bundle bundle = getArguments();
    if (bundle != null) {
      boolean isShowTitle = bundle.getBoolean("is_show_title", true);
      titleView.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
    }

    orderItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url;
        // Same isThugs choice as in preloadOrderPage, so the page opened is the one that was
        // preloaded.
        if (AppMisc.ShangFen.isThugs()) {
          url = "https://shop.example/app/orderform-thugs/order.html?_bid=3166";
        } else {
          url = "https://shop.example/app/orderform/order.html?_bid=3160";
        }

        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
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
        String url = "https://shop.example/app/qa/index.html?actid=49334376&_bid=3180";
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("url", url);
        webIntent.putExtra("forbidden_go_back", true);
        StartWebViewHelper.start(getActivity(), webIntent);
      }
    });

    // Returns early if the callback comes when userInfo is null, the activity is gone or the
    // fragment is no longer added; otherwise it moves the view updates to the UI thread.
    Protocol.getSimpleUserInfo(AppRuntime.getAccount().getUid(), new Protocol.OnGetSimpleUserInfoCallback() {
      @Override
      public void onResult(boolean succ, final UserInfo userInfo) {
        if (userInfo == null || getActivity() == null || !isAdded()) {
          return;
        }

        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ImageLoader.getInstance().displayImage(userInfo.logoUrl, avatar, getDisplayOptions());
            nickText.setText(userInfo.nick);
            // explicitUid 12345 shows as ID:12345.
            idText.setText("ID:" + userInfo.explicitUid);
          }
        });
      }
    });


    return view;
  }

  /**
   * Built once, with the default head image for loading, empty URI and failure, memory and disk
   * caching, and RGB_565 decoding.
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


  @Override
  public void onResume() {
    super.onResume();
    preloadOrderPage();
  }


  /**
   * Returns at once when AppMisc.ShangFen.isPreloadEnabled() is false. Otherwise it posts the
   * preload and logs its duration under the webpreload tag; a job that starts at 1000 ms and
   * finishes at 1250 ms logs "cost 250".
   */
  void preloadOrderPage() {

    if (!AppMisc.ShangFen.isPreloadEnabled()) {
      return;
    }

    ThreadCenter.post(null, new Runnable() {
      @Override
      public void run() {
        long begin = System.currentTimeMillis();
        LogUtil.log("webpreload", "begin...");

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
        LogUtil.log("webpreload", "cost " + (System.currentTimeMillis() - begin));
      }
    });
  }
}
