/*
 * Launches web activities from an Intent. start refuses to launch when the network is down,
 * rewrites the intent from the url's query parameters, starts the activity and turns off the
 * transition animation for activity callers. prepareIntent applies the transparent-title,
 * page-parameter, hardware-acceleration and balance rules in that order, then stores the final
 * url, an https check result and several flags as extras. The order matters: both
 * transparent-title steps act only while the intent still targets WebActivity or
 * MainProcessWebActivity, and the first one to change the target class disables the other.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.misc.ui.MToast;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.util.HttpsHelper;

import java.util.Set;

public class StartWebViewHelper {
	/**
	 * Built when the class loads, so AppRuntime must already have a context by then.
	 */
	public static final ComponentName webActivityComponent = new ComponentName(AppRuntime.getContext(), WebActivity.class);
	public static final ComponentName mainProcessActivityComponent = new ComponentName(AppRuntime.getContext(), MainProcessWebActivity.class);

  public static void start(Context context, Intent intent) {
    // With no connection the user sees a toast, and nothing is modified or launched.
    if (!NetworkUtil.isNetworkConnected()) {
      MToast.show("网络异常");
      return;
    }
    long timeStart = System.currentTimeMillis();
    prepareIntent(intent);
    LogUtil.info("StartWebViewHelper", "readyTime=" + (System.currentTimeMillis() - timeStart));
    launch(context, intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(0, 0);
    }
  }

  public static void startWebView(Context context, Intent intent) {
    start(context, intent);
  }

  private static void prepareIntent(Intent intent) {
    String url = intent.getStringExtra("url");
    // An empty url leaves the intent untouched apart from the log, and the intent is still
    // launched.
    if (TextUtils.isEmpty(url)) {
      LogUtil.info("StartWebViewHelper", "url is empty");
    } else {
      applyTransparentTitle(url, intent);
      applyPageParam(url, intent);
      applyHardwareAcceleration(url, intent);
      applyBalanceParams(url, intent);
      url = checkUrl(url);
      // When DebugSwitch.webForceHttp is set, matching urls lose their first five characters (the
      // https scheme), get an http prefix and a marker parameter, and are marked safe.
      if (DebugSwitch.webForceHttp && url.startsWith("https://mall.example/")) {
        // 调试时强制使用HTTP
        url = "http" + url.substring(5) + "&now_n_http=1";
        LogUtil.warn("StartWebViewHelper", "force http u=" + url);
        intent.putExtra("safe_url", true);
      } else {
        intent.putExtra("safe_url", HttpsHelper.checkHttpsUrl(url));
      }
      intent.putExtra("url", url);
      intent.putExtra("has_show_4g_tips", NetworkUtil.wifiHintShown);
      intent.putExtra("DEV_PAY_SANDBOX", DebugSwitch.paySandbox);
    }
  }

  private static void launch(Context context, Intent intent) {
    if (!(context instanceof android.app.Activity)) {
      // Starting an activity from a non-Activity context requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  private static String checkUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      Set<String> paramSet = uri.getQueryParameterNames();
      if (paramSet != null) {

      }
    }
    return url;
  }

	private static void applyTransparentTitle(String url, Intent intent) {
		// Only intents aimed at the two plain web activities qualify; once setClass changes the
		// target, the identical check in applyPageParam no longer matches.
		if ((webActivityComponent.equals(intent.getComponent())
				|| mainProcessActivityComponent.equals(intent.getComponent()))
				&& url != null) {
			Uri uri = Uri.parse(url);
			String wvString = uri.getQueryParameter("_wv");

			if (wvString != null) {
				try {
					long wv = Long.parseLong(wvString, 10);
					long _WV_TRANSPARENT_TITLE = 0x1000000L;

					// _wv is read as a decimal number and only the transparent-title bit is
					// tested, so other bits in it have no effect here.
					if ((wv & _WV_TRANSPARENT_TITLE) != 0) {
						// The target class depends on two inputs: process "main" picks the
						// main-process variants, and single_mode picks the single variant within
						// each pair.
						if (intent.hasExtra("process")
								&& "main".equals(intent.getStringExtra("process"))) {

							if (intent.getBooleanExtra("single_mode", false)) {
								intent.setClass(AppRuntime.getContext(), MainSingleTransparentTitleWebActivity.class);
							} else {
								intent.setClass(AppRuntime.getContext(), MainTransparentTitleWebActivity.class);
							}
						} else {
							if (intent.getBooleanExtra("single_mode", false)) {
								intent.setClass(AppRuntime.getContext(), SingleTransparentTitleWebActivity.class);
							} else {
								intent.setClass(AppRuntime.getContext(), TransparentTitleWebActivity.class);
							}
						}
						intent.putExtra("transparent", true);

						String wvbgString = uri.getQueryParameter("_wvbg"); // 网页背景色
						if (wvbgString != null) {
							// The hex color is forced fully opaque; for example, _wvbg=ff0000
							// gives 0xffff0000. A value that fails to parse lands in the outer
							// catch after the class and transparent extra were already set, so
							// those stay.
							intent.putExtra("backgroundColor", (Integer.parseInt(wvbgString, 16) | 0xff000000));
						}
					}
				} catch (NumberFormatException e) {
				}
			}
		}
	}


  private static void applyPageParam(String url, Intent intent) {

    if ((webActivityComponent.equals(intent.getComponent())
            || mainProcessActivityComponent.equals(intent.getComponent()))
            && url != null) {
      Uri uri = Uri.parse(url);
      String pageparamString = uri.getQueryParameter("_pageparam"); // 页面参数
      if (!TextUtils.isEmpty(pageparamString)) {
        try {
          long pageparam = Long.parseLong(pageparamString, 10);
          // 透明标题
          long _FG_TRANSPARENT_TITLE = 0x1000000L;
          // Same class switch as applyTransparentTitle, driven by _pageparam instead of _wv; here
          // a bad _wvbg is caught on its own.
          if ((pageparam & _FG_TRANSPARENT_TITLE) != 0) {
            if (intent.hasExtra("process")
                    && "main".equals(intent.getStringExtra("process"))) {

              if (intent.getBooleanExtra("single_mode", false)) {
                intent.setClass(AppRuntime.getContext(), MainSingleTransparentTitleWebActivity.class);
              } else {
                intent.setClass(AppRuntime.getContext(), MainTransparentTitleWebActivity.class);
              }
            } else {
              if (intent.getBooleanExtra("single_mode", false)) {
                intent.setClass(AppRuntime.getContext(), SingleTransparentTitleWebActivity.class);
              } else {
                intent.setClass(AppRuntime.getContext(), TransparentTitleWebActivity.class);
              }
            }
            intent.putExtra("transparent", true);
            String wvbgString = uri.getQueryParameter("_wvbg"); // 网页背景色
            if (wvbgString != null) {
              try {
                intent.putExtra("backgroundColor", (Integer.parseInt(wvbgString, 16) | 0xff000000));
              } catch (NumberFormatException e) {
              }
            }
          }

          // 由网页自己移除loading
          long _FG_IS_GOHOME = 1L;
          // Checked independently of the transparent bit: _pageparam=1 only sets
          // remove_loading_byweb, while 16777217 also switches the class.
          if ((pageparam & _FG_IS_GOHOME) != 0) {
            intent.putExtra("remove_loading_byweb", true);
          }

        } catch (NumberFormatException e) {
        }
      }
    }


  }

	private static void applyHardwareAcceleration(String url, Intent intent) {
		try {
			Uri uri = Uri.parse(url);
			String keyHardWareAcc = "_ha";
			String value = uri.getQueryParameter(keyHardWareAcc);

			// Only 0 or 1 set an extra; other integers add nothing, and non-numeric text is caught
			// below and only logged.
			if (!TextUtils.isEmpty(value)) {
				int acceleration = Integer.valueOf(value);
				if (0 == acceleration) {
					intent.putExtra("is_hardware_acceleration", false);
					if (DebugSwitch.isDebug) {
					}
				} else if (1 == acceleration) {
					intent.putExtra("is_hardware_acceleration", true);
					if (DebugSwitch.isDebug) {
					}
				}
			} else {
				if (DebugSwitch.isDebug) {
				}
			}

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

	}

	private static void applyBalanceParams(String url, Intent intent) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			String needBalance = uri.getQueryParameter("_balance");
			// Only the exact value 1 requests a balance lookup, which also copies the values of
			// getOriginalQq and getSt into the intent.
			if (!TextUtils.isEmpty(needBalance) && needBalance.equals("1")) {
				intent.putExtra("query_balance", true);

				//用于balance查询.
				intent.putExtra("my_uin", AppRuntime.getAccountInfo().getOriginalQq());
				intent.putExtra("account_st", AppRuntime.getAccountInfo().getSt());
			}

			// roomid is copied whenever present, independent of _balance.
			String roomId = uri.getQueryParameter("roomid");
			if (!TextUtils.isEmpty(roomId)) {
				intent.putExtra("roomid", roomId);
			}
		}
	}
}
