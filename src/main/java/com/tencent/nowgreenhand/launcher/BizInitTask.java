/*
 * Business-level start-up for a process. execute posts one Runnable to ThreadCenter. That Runnable
 * turns on the debug switches and registers the login listener. It then connects the call and
 * proto handlers to their pseudo-proto proxies and initialises the utility helpers with the
 * Context. Next it logs build and config values, registers the cross-process event handlers,
 * initialises NetworkUtil, installs a permission-granted callback and resets a stored tip flag.
 * All of this work runs inside the posted Runnable rather than in execute itself.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.account.AccountMgr;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.lcs.client.LcsGlobal;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.baseactivity.OnPermissionGranted;
import com.tencent.now.framework.callproto.CallPseudoProtoProxy;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.qt.framework.util.R;

public class BizInitTask implements Launcher.Task {

  /**
   * Tag shared by every log line this task writes, including those from the event handlers in
   * registerEvents.
   */
  private final String logTag = "basic_log";

  @Override
  public void execute(final Context context) {

    LogUtil.info("appboot", "biz init task");

    // execute only posts this Runnable. The setup below runs whenever ThreadCenter runs it, so
    // callers cannot assume it is finished when execute returns.
    ThreadCenter.postTask(new Runnable() {

      @Override
      public void run() {

        Config.initDebugSwitches(true);
        AccountMgr.getInstance().registerLoginListener();

        // The call handler and the Now handler each get their listener from RuntimeCenter here.
        // Both are set before any later step in this Runnable.
        AppRuntime.getCallHandler().setListener(RuntimeCenter.getComponent(CallPseudoProtoProxy.class));
        AppRuntime.getNowHandler().setProtoListener(RuntimeCenter.getComponent(PseudoProtoProxy.class));

        // These helpers are initialised before the logging below because BasicUtils.getVersionName
        // is read on the next few lines.
        BasicUtils.init(context);
        FileUtils.init(context);
        R.init(context);

        LogUtil.info(logTag, "version code " + AppConfig.getVersionCode());
        LogUtil.info(logTag, "version name " + BasicUtils.getVersionName());
        LogUtil.debug(logTag, "clientType:" + AppConfig.getClientType());
        LogUtil.debug(logTag, "nowId:" + AppConfig.getNowId());
        LogUtil.debug(logTag, "log path: " + AppConfig.getLogPath());
        LogUtil.debug(logTag, "wtappid: " + AppConfig.getWtAppId());
        LogUtil.debug(logTag, "wxappid: " + AppConfig.getWxAppId());
        LogUtil.debug(logTag, "wxshareappid: " + AppConfig.getWxShareAppId());
        LogUtil.debug(logTag, "qqshareappid: " + AppConfig.getQqShareAppId());

        // Each configured room operator is logged on its own line. An empty list logs nothing.
        for (String operator : AppConfig.getRoomOperators()) {
          LogUtil.debug(logTag, "room_operator: " + operator);
        }

        LogUtil.debug(logTag, "Config.Debug:false");
        LogUtil.debug(logTag, "Config.DEV_TOOL:" + DebugSwitch.devTool);
        LogUtil.debug(logTag, "Config.DEV_PAY_SANDBOX:" + DebugSwitch.devPaySandbox);
        LogUtil.debug(logTag, "Config.DEV_TEST_ENVIROMENT:" + DebugSwitch.devTestEnvironment);
        LogUtil.debug(logTag, "Config.DEV_DETAIL_ERROR_INFO:" + DebugSwitch.devDetailErrorInfo);

        // The handlers are registered before NetworkUtil.init and before the permission callback
        // is installed.
        registerEvents();

        NetworkUtil.init(context);

        // The callback captures the Context passed to execute and forwards it to
        // onPermissionGranted on this task instance.
        AppActivity.setOnPermissionGranted(new OnPermissionGranted() {
          @Override
          public void onGranted() {
            BizInitTask.this.onPermissionGranted(context);
          }
        });

        // Each run of this task stores false under "not_wifi_tips" and overwrites any earlier
        // value.
        StoreMgr.putBoolean("not_wifi_tips", false);

        LogUtil.info(logTag, "BasicComponent4Main create ok");
      }
    });
  }

  private void onPermissionGranted(Context context) {
  }

  /**
   * Registers handlers on the MultiProcessEvent component for two event names. The "turn_video_on"
   * handler only writes an error-level log line.
   */
  void registerEvents() {
    AppRuntime.getComponent(MultiProcessEvent.class).register("turn_video_on", new OnEvent() {
      @Override
      public void onEvent(String eventStr, Bundle param) {
        LogUtil.error(logTag, "turn video on!");
      }
    });

    // Sets the flag WebUtil.showWifiHint checks, so a hint shown in another process is not shown
    // again here. The flag is a static field, so each process that ran this task keeps its own
    // copy. Nothing here sets it back to false.
    AppRuntime.getComponent(MultiProcessEvent.class).register("dont_show_wifi_hint", new OnEvent() {
      @Override
      public void onEvent(String eventStr, Bundle param) {
        NetworkUtil.wifiHintShown = true;

        LogUtil.error(logTag, "dont show wifi toast!");
      }
    });
  }
}
