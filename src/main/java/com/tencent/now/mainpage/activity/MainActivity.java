/*
 * Main screen after login, hosting three tab fragments tagged "1", "2" and "3" in one container
 * and showing or hiding them as tabs are clicked. onCreate first checks login and reports the
 * outcome through ChannelMgr under "plugin.login.result". Then it builds or restores the fragments
 * and subscribes to order, pay, page and reboot events and to pushes 102 and 103. Order events
 * swap whatever sits under tag "1" between the menu and an order detail fragment through
 * changeMainFragment. onDestroy undoes those subscriptions. Several paths call
 * OrderUtils.queryCurrentOrder to refresh the current order.
 */
package com.tencent.now.mainpage.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.lcs.client.LcsGlobal;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.utils.SFNotificationUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.msg.fragment.RecentMsgFragment;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.event.ShowMainPageEvent;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.channel.ChannelMgr;
import com.tencent.now.mainpage.view.MainTab;
import com.tencent.now.profilecard.ProfileCardFragment;
import com.tencent.now.profilecard.RebootEvent;
import com.tencent.now.profilecard.devinfo.DevInfoView;
import com.tencent.nowgreenhand.common.event.OrderStatusEvent;
import com.tencent.nowgreenhand.common.utils.OrderUtils;
import com.tencent.nowgreenhand.dialog.OrderResultDialog;
import com.tencent.nowgreenhand.order.OrderDetailFragment;
import com.tencent.nowgreenhand.order.logic.OrderDetailMgr;
import com.tencent.nowgreenhand.ordermenu.fragment.MainSfMenuFragment;
import com.tencent.pay.event.PayResultEvent;
import com.tencent.shangfen.SFOrdersProto;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * app 主页面
 *
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";
    /**
     * Holds every OnEvent subscription made in onCreate; onDestroy removes them all and nulls the
     * field.
     */
    private Eventor eventor = new Eventor();
    private MainTab mainTab;
    private FragmentManager fragmentManager;
    /**
     * Fragment now visible in the container; switchFragment hides it, and changeMainFragment
     * removes or hides it before swapping tab "1".
     */
    private Fragment currentFragment; //当前fragment
    //硬件信息，设备信息
    private DevInfoView devInfoView;
    /**
     * Push listeners keyed 103 and 102 are added in onCreate and removed by the same keys in
     * onDestroy.
     */
    private GlobalPushReceiver pushReceiver = new GlobalPushReceiver();
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 未登录时结束主页并返回登录结果
        if(!AppRuntime.getLoginMgr().isLoggedIn()){
            finish();
            LogUtil.i(TAG, "no login, finish mainActivity");
            Intent data = new Intent();
            data.putExtra("plugin.login.result", false);
            ChannelMgr.getInstance().sendCommand("plugin.login.result", data);
            return;
        }
        else
        {
            Intent data = new Intent();
            data.putExtra("plugin.login.result", true);
            ChannelMgr.getInstance().sendCommand("plugin.login.result", data);
        }


        // Tags crash reports with the logged-in uid.
        CrashReport.setUserId(String.valueOf(AppRuntime.getAccount().getUid()));
        //初始化view
        setContentView(R.layout.activity_live_main);
        mainTab = (MainTab) findViewById(R.id.tab_bottom);
        fragmentManager = getSupportFragmentManager();
        // A fragment tagged "1" already present means the fragment manager restored state after
        // recreation; adding new ones would stack duplicates in the container.
        if (fragmentManager.findFragmentByTag("1") == null) {
            initFragments();
        } else {
            restoreFragments();
        }
        // The tab index doubles as the fragment tag.
        mainTab.setOnTabClick(index -> switchFragment(index));
        // The developer panel (DEV_SHOW_INFO) lies over the page's top.
        if (DebugSwitch.showDevInfo) {
            devInfoView = new DevInfoView(this);
            addContentView(devInfoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        eventor.addOnEvent(new OnEvent<OrderStatusEvent>() {
          @Override
          public void onEvent(OrderStatusEvent event) {
            // States 100, 102 and 104 show the detail of event.orders; any other state returns tab
            // "1" to the menu.
            if(event.state != 100
                  && event.state != 102 &&
                  event.state != 104){
              showMainMenu();
            }
            else
            {
              showOrderDetail(event.orders);
            }
          }
        });

        //重新打开主界面
        eventor.addOnEvent(new OnEvent<ShowMainPageEvent>() {
            @Override
            public void onEvent(ShowMainPageEvent event) {
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                // CLEAR_TOP brings the existing MainActivity forward and finishes the activities
                // stacked above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //重新启动App，杀死LCS进程
        eventor.addOnEvent(new OnEvent<RebootEvent>() {
            @Override
            public void onEvent(RebootEvent event) {
                AppRuntime.getActivityMgr().finishAll();
                Intent intent_tmp = new Intent();
                intent_tmp.setAction("android.intent.action.VIEW");
                intent_tmp.setData(Uri.parse("tsf://"));
                intent_tmp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppRuntime.getActivityMgr().finishAll();
                startActivity(intent_tmp);

                MainActivity.killLcsProcess();
                System.exit(0);
            }
        });

        //查询订单状态并提示支付结果
        eventor.addOnEvent(new OnEvent<PayResultEvent>() {
          @Override
          public void onEvent(PayResultEvent event) {
            // The current order is re-queried for every code; only code 1 and code 2 show a toast,
            // and 0 or any other value shows nothing.
            OrderUtils.queryCurrentOrder();
            if(event.code != 0){
              if(event.code == 1){
                MToast.show("支付失败，请重试");
              }
              else if(event.code == 2){
                MToast.show("支付中，请稍后查询订单状态");
              }
            }
          }
        });

        //下单支付结果
        pushReceiver.addPushListener(103, new GlobalPushReceiver.PushListener() {
          @Override
          public void onPush(String json) {
            LogUtil.d(TAG, "order pay push  103");
            OrderUtils.queryCurrentOrder();
          }
        });

        //订单状态变更
        pushReceiver.addPushListener(102, new GlobalPushReceiver.PushListener() {
          @Override
          public void onPush(String json) {

            LogUtil.d(TAG, "order push 102");
            try {
                JSONObject jo = new JSONObject(json);
              final String orderid = jo.optString("orderid");
              // A missing "action" key throws JSONException, and a non-integer value throws
              // ClassCastException; both are caught below and only logged, so no dialog appears.
              final int action = (Integer) jo.get("action");

              // Only actions 204, 207 and 300 fetch the order detail and show a dialog; any other
              // action is just logged.
              if(action == 204 || action == 207 || action == 300){
                OrderDetailMgr.getInstance().getOrderDetail(ByteStringMicro.copyFromUtf8(orderid), new OrderDetailMgr.IOrderDataDetail() {
                    @Override
                    public void onOrderDetail(int result, SFOrdersProto.GameOrders order) {

                        if(result == 0 && order != null)
                        {
                            // The dialog is shown on whichever activity is current when the
                            // callback arrives, not necessarily this one.
                            OrderResultDialog.newInstance(order, action).show(AppRuntime.getActivityMgr().getCurrentActivity().getFragmentManager(), "OrderResultDialog");
                        }
                    }
                });
              }
              LogUtil.i(TAG, "push orderid is " + orderid + " action is " + action);

            } catch (Exception e) {
              LogUtil.printStackTrace(e);
            }
          }
        });

        //检测推送权限
        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {
                if (SFNotificationUtil.isCloseNotificationPermission()) {
                    SFNotificationUtil.showSettingNotificationDialog(MainActivity.this);
                    LogUtil.i(TAG, "NotificationPermission is close");
                } else {
                    LogUtil.i(TAG, "NotificationPermission is open");
                }
            }
        });
        // The splash picture's link opens as a notification's does.
        AppRuntime.getNowHandler().handleUriString(getIntent().getStringExtra("splash_jump_url"), null);
    }

    /**
     * 切换首页tab页
     * @param tag tab 序号，同时也是fragment的tag
     */
    private void switchFragment(int tag) {

      LogUtil.i(TAG, "switchFragment: " + tag);
        // The transaction begins before the comparison; when the target is already current it is
        // never committed.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment target = fragmentManager.findFragmentByTag(String.valueOf(tag));
        //判断不是当前的再替换，防止重复点击
        if (currentFragment != target) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(target);

            mainTab.selectTab(tag);
            // commitAllowingStateLoss does not throw if state was already saved, but such a switch
            // can be lost when the activity is restored.
            transaction.commitAllowingStateLoss();
            currentFragment = target;

            // Tab 1 holds the order fragment, so entering it refreshes the current order.
            if(tag == 1)
            {
                OrderUtils.queryCurrentOrder();
            }
        }

    }

    /**
     * Picks up the tab fragments the fragment manager restored from saved state.
     */
    private void restoreFragments() {
        // Tags 1 to 3 are scanned, and the last visible fragment wins; for example, if only "2" is
        // shown, currentFragment becomes it and tab 2 is selected, and if all are hidden
        // currentFragment stays null.
        for (int i = 1; i <= 3; i++) {
            Fragment f = fragmentManager.findFragmentByTag(String.valueOf(i));
            if (f != null && !f.isHidden()) {
                currentFragment = f;
                mainTab.selectTab(i);
            }
        }
        OrderUtils.queryCurrentOrder();
    }

    /**
     * 初始化所有的fragment
     */
    private void initFragments() {

        // All three fragments are added at once and later only shown or hidden, so each keeps its
        // state across tab switches.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        MainSfMenuFragment weextFragment = new MainSfMenuFragment();
        RecentMsgFragment msgFragment =  new RecentMsgFragment();
        ProfileCardFragment profileCardFragment = new ProfileCardFragment();

        transaction.add(R.id.llpager_main, weextFragment, "1");
        transaction.add(R.id.llpager_main, msgFragment, "2");
        transaction.add(R.id.llpager_main, profileCardFragment, "3");

        transaction.show(weextFragment);
        transaction.hide(msgFragment);
        transaction.hide(profileCardFragment);

        currentFragment = weextFragment;
        mainTab.selectTab(1);
        // Plain commit is used here, while the activity is still being created.
        transaction.commit();
        OrderUtils.queryCurrentOrder();
    }


    private void showOrderDetail(SFOrdersProto.GameOrders gameOrders){
      changeMainFragment(OrderDetailFragment.class, gameOrders);
    }

    private void showMainMenu(){
      changeMainFragment(MainSfMenuFragment.class, null);
    }

    /**
     * Replaces the fragment under tag "1" with a new instance of target and moves the user to tab
     * 1. Example: on tab 3 with the menu under "1", an event with state 102 removes the menu,
     * hides the profile fragment, adds an OrderDetailFragment as "1" and selects tab 1. When the
     * current fragment is already of the target type, nothing changes, even if gameOrders differ.
     */
    private void changeMainFragment(Class<? extends Fragment> target, SFOrdersProto.GameOrders gameOrders){
      LogUtil.i(TAG, "changeMainFragment to " + target.toString());

      if(target.isInstance(currentFragment)){
        LogUtil.i(TAG, "same, not change OrderDetailFragment");
      }
      else
      {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // On tab 1 the current fragment is the tab "1" fragment itself, so removing it is enough;
        // on another tab the tab "1" fragment is removed and the current one hidden instead.
        if(mainTab.getCurTab() == 1){
          LogUtil.i(TAG, "cur page is main");
          transaction.remove(currentFragment);
        }
        else{
          LogUtil.i(TAG, "cur page is not main");
          Fragment orderFrag = fragmentManager.findFragmentByTag("1");
          if(target.isInstance(orderFrag)){
            LogUtil.i(TAG, "cur 1 page not need to change");
            // Returning here drops the begun transaction without committing it.
            return;
          }
          transaction.remove(orderFrag);
          transaction.hide(currentFragment);
        }

        Fragment fragment = createFragment(target,gameOrders) ;
        // Null comes only for classes createFragment does not handle; then nothing is committed,
        // so the queued removal never takes effect.
        if(fragment == null)
        {
          LogUtil.e(TAG, "can not create new Fragment : " + target.toString());
        }
        else
        {
          transaction.add(R.id.llpager_main, fragment, "1");

          currentFragment = fragment;
          mainTab.selectTab(1);
          transaction.commitAllowingStateLoss();
        }
      }

    }

    /**
     * Only MainSfMenuFragment and OrderDetailFragment are handled; any other class yields null.
     */
    private Fragment createFragment(Class<? extends Fragment> target, SFOrdersProto.GameOrders gameOrders){

      Fragment fragment = null;
      if(target == MainSfMenuFragment.class)
      {
          fragment = new MainSfMenuFragment();
      }
      else if(target == OrderDetailFragment.class)
      {
          fragment = OrderDetailFragment.newInstance(gameOrders);
      }

      return fragment;
    }





    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("launch.perf", "main activity resume "+System.currentTimeMillis());

    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (eventor != null) {
            eventor.removeAll();
            eventor = null;
        }
        if (devInfoView != null) {
            devInfoView.clear();
        }
        if (pushReceiver != null) {
            pushReceiver.removePushListener(103);
            pushReceiver.removePushListener(102);
        }

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Presses at 10000 and 11500 finish the activity, while
        // presses at 10000 and 12500 show the hint again and reset the timestamp.
        if(System.currentTimeMillis() - lastBackPressTime > 2000)
        {
            MToast.show("再按一次退出应用");
            lastBackPressTime = System.currentTimeMillis();
        }
        else {
            finish();
        }

    }

    //杀死LCS进程
    static void killLcsProcess()
    {
        // Matches the process name exactly; getProcessPid gives -1 when no such process is
        // running.
        int pid = getProcessPid(LcsGlobal.context, "com.tencent.nowgreenhand:LCS");
        android.os.Process.killProcess(pid);
    }

    /**
     * Returns the pid of the first running process whose name equals processName, or -1 when the
     * service, the process list or a match is missing.
     */
    static int getProcessPid(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is called twice, once for this null check and once for the loop.
        if (activityManager == null ||
                activityManager.getRunningAppProcesses() == null) {
            return -1;
        }

        for (ActivityManager.RunningAppProcessInfo process : activityManager
                .getRunningAppProcesses()) {
            if (process.processName.equals(processName)) {
                return process.pid;
            }
        }
        return -1;
    }





}
