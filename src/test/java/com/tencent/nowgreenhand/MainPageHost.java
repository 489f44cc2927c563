package com.tencent.nowgreenhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.misc.widget.wheelview.dialog.DoubleWheelDialog;
import com.tencent.misc.widget.wheelview.dialog.SingleWheelDialog;
import com.tencent.misc.widget.wheelview.view.WheelView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.ordermenu.data.OrderDataMgr;
import com.tencent.shangfen.SFOrdersProto;
import com.tencent.wns.backend.OrderService;
import com.tencent.wns.backend.QQServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's main page (MainActivity) opened after the shell's sign-in, for the order tests: its
 * tab 1 holds the order menu or the order detail. Also the shell's sign-in and the test's clock.
 */
public class MainPageHost {

    private final MainActivity activity;

    private MainPageHost(MainActivity activity) {
        this.activity = activity;
    }

    /** What tab 1 shows now: the order menu or the order detail. */
    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentByTag("1");
    }

    public android.app.FragmentManager getFragmentManager() {
        return activity.getFragmentManager();
    }

    // ---- for the tests ----

    /**
     * Signs in as the shell hands a QQ sign-in over (QZone tickets); returns the uid. Being signed
     * in is waited for up to about 20 s.
     */
    public static long signIn() {
        Intent shell = shellTickets(new Intent()).putExtra("platform", 2);
        final String[] outcome = new String[1];
        AppRuntime.getLoginManager().loginAuth(null, shell, new OnLoginResult() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFail(int code, String msg) {
                outcome[0] = code + " " + msg;
            }
        });
        for (int i = 0; i < 2000 && !AppRuntime.getLoginManager().isLoggedIn(); i++) {
            idle();
            sleep(10);
        }
        if (!AppRuntime.getLoginManager().isLoggedIn()) {
            throw new IllegalStateException("sign-in: " + outcome[0]);
        }
        idle();
        return AppRuntime.getAccountInfo().getUid();
    }

    /** The QQ sign-in the shell hands over: the QQ stand-in's tickets for its default account. */
    public static Intent shellTickets(Intent intent) {
        QQServer qq = QQServer.get();
        byte[] a1 = qq.phoneQQResult(QQServer.DEFAULT_UIN).getByteArrayExtra(QQServer.EXTRA_A1);
        QQServer.Tickets tickets = qq.signInWithA1(QQServer.DEFAULT_UIN, a1);
        return intent.putExtra("QQ", Long.parseLong(QQServer.DEFAULT_UIN)).putExtra("A2", tickets.a2)
                .putExtra("ST", tickets.st).putExtra("STKEY", tickets.stKey).putExtra("SKEY", tickets.sKey);
    }

    /** The page the last test opened: closed when the next one opens, so its listeners go. */
    private static ActivityController<MainActivity> opened;

    /** Signs in and opens the main page. */
    public static MainPageHost open() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        signIn();
        opened = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return new MainPageHost(opened.get());
    }

    /**
     * Orders a PUBG boost through the app's own OrderDataMgr, as the order page does on submit;
     * returns the new order's id.
     */
    public static String placeOrder() {
        SFOrdersProto.CreateOrderReq req = new SFOrdersProto.CreateOrderReq();
        req.playerid.set(AppRuntime.getAccountInfo().getUid());
        req.game_type.set(2);
        req.pugb_config.section.platform.add("亚服");
        req.pugb_config.section.channel.add("");
        req.pugb_config.duration.text.set("2小时");
        req.pugb_config.setHasFlag(true);
        req.pugb_config.section.setHasFlag(true);
        req.pugb_config.duration.setHasFlag(true);
        new OrderDataMgr().createOrder(req);
        idle();
        return OrderService.get().latestOrderId(AppRuntime.getAccountInfo().getUid());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs everything due on every thread's looper, replies included. */
    public static void idle() {
        for (int round = 0; round < 10; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /**
     * Lets the time pass in half-second steps, running what is due on every thread at each step, so
     * that work handed between the main and the background threads keeps pace with the clock.
     */
    public static void advance(long millis) {
        for (long passed = 0; passed < millis; passed += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, millis - passed)));
            idle();
        }
    }

    /**
     * Runs the action and what it leaves due, up to the app's System.exit, which is caught here
     * instead of ending the test's JVM. Returns the exit status, or -1 when the app did not exit.
     */
    public static int untilExit(Runnable action) {
        final int[] exit = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            idle();
        } catch (SecurityException e) {
            // the exit, as it leaves the callback that called it
        } finally {
            System.setSecurityManager(previous);
        }
        return exit[0];
    }

    /** The text of the latest toast (MToast's own layout). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), com.tencent.afwrapper.R.id.toast_tv);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The order menu's page at this tab position, made current. */
    public Fragment page(int position) {
        ViewPager pager = (ViewPager) current().getView().findViewById(com.tencent.nowgreenhand.order.R.id.pager_view);
        pager.setCurrentItem(position, false);
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /** The items of the open wheel dialog (the single one, or the sub wheel of the double one). */
    public List<String> wheelItems() {
        View wheel = wheel(com.tencent.misc.R.id.wheel_view);
        if (wheel == null) {
            wheel = wheel(com.tencent.misc.R.id.wheel_view2);
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; wheel != null && i < ((ViewGroup) wheel).getChildCount(); i++) {
            String item = ((TextView) ((ViewGroup) wheel).getChildAt(i)).getText().toString();
            if (!item.isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }

    /** Turns the open wheel dialog's wheels to these positions (main, then sub) and confirms. */
    public void pick(int... positions) {
        int[] wheels = positions.length == 1 ? new int[] {com.tencent.misc.R.id.wheel_view}
                : new int[] {com.tencent.misc.R.id.wheel_view1, com.tencent.misc.R.id.wheel_view2};
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) wheel(wheels[i])).setCurrentItem(positions[i]);
        }
        wheel(com.tencent.misc.R.id.ok_wheel).performClick();
        idle();
    }

    /** Closes the open wheel dialog without a choice. */
    public void cancelWheel() {
        wheel(com.tencent.misc.R.id.cancel_wheel).performClick();
        idle();
    }

    private View wheel(int id) {
        for (String tag : new String[] {SingleWheelDialog.TAG, DoubleWheelDialog.TAG}) {
            android.app.Fragment dialog = getFragmentManager().findFragmentByTag(tag);
            if (dialog != null && dialog.getView() != null && dialog.getView().findViewById(id) != null) {
                return dialog.getView().findViewById(id);
            }
        }
        return null;
    }

    /** Taps the button with this text on the latest dialog. */
    public static void tapDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = ((AlertDialog) dialog).getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
