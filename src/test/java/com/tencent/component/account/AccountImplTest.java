/*
 * Drives AccountImpl through its login paths against in-process WnsBackend, QQServer and
 * WeChatServer objects: guest, QQ quick login via QQLoginActivity, password login with a picture
 * code, WX quick login with an auto login after a restart, and host-supplied QZone and custom
 * tickets, plus logout and kickoffs. All tests share one onLogin callback that appends "ok" or
 * "fail <code> <msg>" to results, so both the order and the text of outcomes are asserted. Posted
 * work runs only when idle() drains the main looper, and restart() tears the runtime down and
 * builds a new AccountImpl.
 */
package com.tencent.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.QQCodeActivity;
import com.tencent.component.account.impl.login.QQLoginActivity;
import com.tencent.component.account.impl.push.PushService;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.HexUtils;
import com.tencent.nowmaster.wxapi.WXEntryActivity;
import com.tencent.wns.backend.Accounts;
import com.tencent.wns.backend.QQServer;
import com.tencent.wns.backend.WeChatServer;
import com.tencent.wns.backend.WnsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The account in the :LCS process, as CoreService sets it up, against the WNS, QQ and WeChat
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountImplTest {

    private static final String UIN = QQServer.DEFAULT_UIN;

    private Application app;
    private AccountImpl account;
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private final Account.OnLogin onLogin = new Account.OnLogin() {
        @Override
        public void onSucceed(byte[] bizData) {
            results.add("ok");
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            results.add("fail " + errorCode + " " + errorMsg);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh account over freshly initialised config, storage and threads.
        account = startAccount();
    }

    /** The :LCS side's account, over what LcsRuntime sets up before it. */
    public static AccountImpl startAccount() {
        Application app = RuntimeEnvironment.getApplication();
        PluginProcessApp.forgetEarlierProcess();
        // The manifest's versionName, which CS request heads carry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        AppConfig.init(app, 2000);
        DeviceUtils.setContext(app);
        StorageCenter.init(app, "lcs");
        ThreadCenter.init();
        // Constructed last, once config, device context, the "lcs" storage area and the thread
        // center are initialised.
        return new AccountImpl(app, false);
    }

    @After
    public void tearDown() {
        // Destroys the runtime components so the next test's startAccount builds them anew.
        RuntimeCenter.destroyAll();
    }

    @Test
    public void guestLoginGoesThroughTheMergedLoginToUidAndTinyId() {
        account.loginWithTicket(Account.LoginType.GUEST, new Intent(), onLogin);
        // The login completes only once the main looper is drained.
        idle();

        // Exactly one callback, and it is a success.
        assertEquals(Arrays.asList("ok"), results);
        assertEquals(Account.LoginState.OK, account.getLoginState());
        Accounts.Account onServer = signedIn();
        assertEquals(onServer.uid, account.getAccountInfo().getUid());
        // The server records the device id as the guest's platform id.
        assertEquals(DeviceUtils.getDeviceId(), onServer.platformId);
    }

    @Test
    public void qqQuickLoginGoesThroughQQLoginActivityWhileTicketLoginIsRefusedInThisApp() {
        // A QQ ticket login fails synchronously with -1; the result is already in the list before
        // any idle.
        account.loginWithTicket(Account.LoginType.QQ, QQServer.get().phoneQQResult(UIN), onLogin);
        assertEquals(Arrays.asList("fail -1 login not supported"), results);

        // An answer whose ticket the server withdrew ends the login instead of leaving it busy.
        Intent withdrawn = QQServer.get().phoneQQResult(UIN);
        // Revoking after the answer is built makes the intent carry a ticket the server now
        // rejects.
        QQServer.get().revoke(UIN);
        assertTrue(quickLoginAnsweredWith(withdrawn).isFinishing());
        assertEquals(Account.LoginState.FAIL, account.getLoginState());

        assertTrue(quickLoginAnsweredWith(QQServer.get().phoneQQResult(UIN)).isFinishing());
        // Three outcomes in order: the refused ticket login, the revoked answer reported as 2027,
        // and the valid answer as ok.
        assertEquals(Arrays.asList("fail -1 login not supported", "fail 2027 网络异常", "ok"), results);
        // The original QQ number stored on the account is the UIN parsed to a long.
        assertEquals(Long.parseLong(UIN), account.getAccountInfo().getOriginalQq());
    }

    @Test
    public void passwordLoginShowsThePictureCodeAndAWrongCodeBringsANewPicture() {
        // Makes the server require a picture code for password login.
        QQServer.get().setPictureCheck(true);
        account.loginWithPassword(Account.LoginType.QQ, UIN, QQServer.DEFAULT_PASSWORD, onLogin);
        idle();
        // The password login starts QQCodeActivity; the screen is built from that started intent.
        QQCodeActivity codeScreen = Robolectric.buildActivity(QQCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).create().get();
        EditText input = codeScreen.findViewById(R.id.inputCode);

        // Types a code that must differ from the real one: BBBB if the real code is AAAA,
        // otherwise AAAA.
        input.setText(QQServer.get().pictureCode(UIN).equals("AAAA") ? "BBBB" : "AAAA");
        codeScreen.findViewById(R.id.btnCode).performClick();
        idle();
        assertFalse(codeScreen.isFinishing());
        // A wrong code keeps the screen open, empties the input for the new picture, and leaves
        // the login BUSY with no callback yet.
        assertEquals("", input.getText().toString());
        assertEquals(Account.LoginState.BUSY, account.getLoginState());

        input.setText(QQServer.get().pictureCode(UIN));
        codeScreen.findViewById(R.id.btnCode).performClick();
        idle();
        // The right code closes the screen, and the only callback is a success.
        assertTrue(codeScreen.isFinishing());
        assertEquals(Arrays.asList("ok"), results);
    }

    @Test
    public void weChatLoginTradesTheCodeForTokensAndALaterAutoLoginReusesThem() {
        // Registers WXEntryActivity with the shadow package manager so it resolves when started.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, WXEntryActivity.class));
        account.loginQuick(Account.LoginType.WX, onLogin);
        idle();
        // The WX login finishes only after WXEntryActivity is created from the started intent and
        // the looper is drained.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        idle();
        String openId = account.getAccountInfo().getOpenId();
        String token = account.getAccountInfo().getAccessToken();
        // The token stored on the account must be one the server accepts for that open id.
        assertTrue(WeChatServer.get().checkToken(openId, token));

        restart();
        account.loginAuto(onLogin, null, null);
        idle();

        assertEquals(Arrays.asList("ok", "ok"), results);
        // Auto login after the restart keeps the same access token instead of getting a new one.
        assertEquals(token, account.getAccountInfo().getAccessToken());
        // The stored login type is 1 after a WX login, against 0 after the QZone ticket login in a
        // later test.
        assertEquals(1, account.getAccountInfo().getLoginType());
    }

    @Test
    public void qzoneAndCustomTicketsFromTheHostLogIn() {
        // Gets tickets the server accepts: an A1 from a phone login answer, traded with the server
        // for A2, ST, ST key and S key.
        byte[] a1 = QQServer.get().phoneQQResult(UIN).getByteArrayExtra(QQServer.EXTRA_A1);
        QQServer.Tickets tickets = QQServer.get().signInWithA1(UIN, a1);
        // The extras use the key names the QZone ticket login reads: QQ as a long, plus A2, ST,
        // STKEY and SKEY.
        Intent qzone = new Intent().putExtra("QQ", Long.parseLong(UIN)).putExtra("A2", tickets.a2)
                .putExtra("ST", tickets.st).putExtra("STKEY", tickets.stKey).putExtra("SKEY", tickets.sKey);
        account.loginWithTicket(Account.LoginType.QZone, qzone, onLogin);
        idle();
        assertEquals(0, account.getAccountInfo().getLoginType());

        // A custom ticket is a raw key plus a user id, and the server then records that user id as
        // the platform id.
        Intent custom = new Intent().putExtra("KEY", "host-key".getBytes()).putExtra("UID", "host-user");
        account.loginWithTicket(Account.LoginType.CUSTOM, custom, onLogin);
        idle();

        assertEquals(Arrays.asList("ok", "ok"), results);
        assertEquals("host-user", signedIn().platformId);
    }

    @Test
    public void autoLoginAfterARestartUsesTheStoredQQSignIn() {
        account.loginWithPassword(Account.LoginType.QQ, UIN, QQServer.DEFAULT_PASSWORD, onLogin);
        idle();
        // Kept so the test can show that auto login restores the same uid.
        long uid = account.getAccountInfo().getUid();

        restart();
        account.loginAuto(onLogin, null, null);
        idle();

        assertEquals(Arrays.asList("ok", "ok"), results);
        assertEquals(uid, account.getAccountInfo().getUid());
    }

    @Test
    public void autoLoginAfterAHostTicketLoginFailsSoTheHostCanHandItsTicketsAgain() {
        loginAsGuest();

        restart();
        account.loginAuto(onLogin, null, null);
        idle();
        // Auto login after a guest ticket login fails with 1015, leaving FAIL, and a fresh guest
        // login afterwards succeeds.
        assertEquals(Account.LoginState.FAIL, account.getLoginState());
        loginAsGuest();

        assertEquals(Arrays.asList("ok", "fail 1015 Invalid Login", "ok"), results);
    }

    @Test
    public void logoutTellsTheServerAndClearsTheAccount() {
        loginAsGuest();
        long tinyId = account.getAccountInfo().getTinyId();
        String a2 = HexUtils.bytesToHex(account.getAccountInfo().getA2());
        final boolean[] loggedOut = {false};

        // The lambda only flags completion, and it runs once the looper is drained.
        account.logout(() -> loggedOut[0] = true, true);
        idle();

        assertTrue(loggedOut[0]);
        // The server no longer accepts the old tinyid and A2 pair, so the logout reached it.
        assertNull(WnsBackend.get().accounts().check(tinyId, a2));
        // A cleared account reports uid 0.
        assertEquals(0L, account.getAccountInfo().getUid());
        assertEquals(Account.LoginState.FAIL, account.getLoginState());
    }

    @Test
    public void aForcedLogoutPushOrAWnsKickReachesTheKickoffListenersAndLogsOut() {
        List<String> kicks = Collections.synchronizedList(new ArrayList<String>());
        // Records each kick as "<code> <msg>".
        account.addKickoffListener((code, msg) -> kicks.add(code + " " + msg));
        PushService pushService = Robolectric.buildService(PushService.class).create().get();
        loginAsGuest();

        WnsBackend.get().forceLogout(account.getAccountInfo().getTinyId(), "forced");
        idle();
        // The push is handled on a looper other than the main one, so that looper is drained
        // between two main-looper idles.
        shadowOf(pushService.b().getLooper()).idle();
        idle();
        assertEquals(Account.LoginState.FAIL, account.getLoginState());

        loginAsGuest();
        WnsBackend.get().kickout(account.getAccountInfo().getTinyId(), "elsewhere");
        idle();

        // A forced logout arrives as code 1 and a WNS kickout as code 2, each with its message.
        assertEquals(Arrays.asList("1 forced", "2 elsewhere"), kicks);
        assertEquals(Account.LoginState.FAIL, account.getLoginState());
    }

    /** The server's account that the logged-in tinyid and A2 belong to. */
    private Accounts.Account signedIn() {
        // Null when the server does not recognise the pair, which the logout test relies on.
        return WnsBackend.get().accounts().check(account.getAccountInfo().getTinyId(),
                HexUtils.bytesToHex(account.getAccountInfo().getA2()));
    }

    /** Quick login, with the phone's QQ app answering QQLoginActivity's request. */
    private QQLoginActivity quickLoginAnsweredWith(Intent phoneQQAnswer) {
        account.loginQuick(Account.LoginType.QQ, onLogin);
        QQLoginActivity activity = Robolectric.buildActivity(QQLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).create().get();
        // The activity asked for a result; the test answers that same intent with RESULT_OK and
        // the given data.
        Intent askedPhoneQQ = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(askedPhoneQQ, Activity.RESULT_OK, phoneQQAnswer);
        idle();
        return activity;
    }

    private void loginAsGuest() {
        account.loginWithTicket(Account.LoginType.GUEST, new Intent(), onLogin);
        idle();
    }

    /** The :LCS process ends and starts again: its WNS client stops and its components go. */
    private void restart() {
        // Stops the WNS client before the components are destroyed.
        AccountRuntime.getService(CsMgr.class).uninit();
        RuntimeCenter.destroyAll();
        // A new instance, so anything it knows afterwards must come from storage or the server.
        account = new AccountImpl(app, false);
    }

    private static void idle() {
        // Only the main looper is run; other loopers must be drained separately, as the kickoff
        // test does.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
