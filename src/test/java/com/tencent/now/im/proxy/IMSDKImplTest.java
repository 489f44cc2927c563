/*
 * Tests IMSDKImpl without the app. setUp starts an AccountImpl through
 * AccountImplTest.startAccount and registers ImSig on WnsBackend. The test logs in as GUEST,
 * fetches an IM sig with a GetIMSigReq over the account channel (0x4001/1), logs IMSDKImpl in with
 * the uid and the sig text, then sends a text to PEER and has ImServer send one back. Each step is
 * followed by idle() on the main looper, because later steps read what the earlier callbacks
 * stored. tearDown destroys every RuntimeCenter component.
 */
package com.tencent.now.im.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.TIMTextElem;
import com.tencent.component.account.AccountImpl;
import com.tencent.component.account.AccountImplTest;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.im_account.IMAccount;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.im.account.IMUser;
import com.tencent.wns.backend.ImServer;
import com.tencent.wns.backend.ImSig;
import com.tencent.wns.backend.WnsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM bridge of the :LCS process: the IM sig over CS 0x4001/1, then the IM login and messages
 * both ways through the in-memory IM.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSDKImplTest {

    /**
     * Kept as a string for ImServer and parsed with Long.parseLong where IMSDKImpl and IMMessage
     * take a number.
     */
    private static final String PEER = "20002";

    private Application app;
    private AccountImpl account;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        account = AccountImplTest.startAccount();
        WnsBackend.get().register(ImSig.CMD, ImSig.SUB_GET_SIG, new ImSig());
    }

    @After
    public void tearDown() {
        RuntimeCenter.destroyAll();
    }

    @Test
    public void afterLoginTheImSigLogsInAndMessagesGoBothWays() {
        // Both callbacks are empty; the uid read after idle() is what the later steps depend on.
        account.loginWithTicket(Account.LoginType.GUEST, new Intent(), new Account.OnLogin() {
            @Override
            public void onSucceed(byte[] bizData) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        idle();
        final String uid = String.valueOf(account.getAccountInfo().getUid());
        IMAccount.GetIMSigReq sigReq = new IMAccount.GetIMSigReq();
        sigReq.uid.set(account.getAccountInfo().getUid());
        final IMAccount.GetIMSigRsp sigRsp = new IMAccount.GetIMSigRsp();
        // onRecv fills sigRsp, which is declared outside, so the login below can read the sig; a
        // parse error becomes an AssertionError and fails the test.
        account.getChannel().send(0x4001, 1, sigReq.toByteArray(), new Channel.OnChannel() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    sigRsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onTimeout() {
            }
        });
        idle();

        IMSDKImpl im = new IMSDKImpl(app);
        final List<IMMessage> incoming = new ArrayList<>();
        // Every incoming message is appended, so incoming.get(0) is the first one received.
        im.setMessageListener(incoming::add);
        final List<IMUser> users = new ArrayList<>();
        // The uid goes as a string, and the sig bytes are turned into UTF-8 text.
        im.login(new IMInterface.CommonValueCallback<IMUser>() {
            @Override
            public void onError(int errCode, String desc) {
            }

            @Override
            public void onSuccess(IMUser user) {
                users.add(user);
            }
        }, uid, sigRsp.sig.get().toStringUtf8());
        idle();
        // Two different ids: the identifier maps back to the account uid, while getUid() holds the
        // tiny id.
        assertEquals(account.getAccountInfo().getUid(), users.get(0).getUidFromIdentifier());
        assertEquals(account.getAccountInfo().getTinyId(), users.get(0).getUid());

        IMMessage message = new IMMessage();
        IMTextMsgElem text = new IMTextMsgElem();
        text.setText("hello");
        message.addElement(text);
        // The callback is null, so the send is confirmed only through ImServer's stored messages
        // below.
        im.sendMessage(Long.parseLong(PEER), message, null);
        TIMTextElem reply = new TIMTextElem();
        reply.setText("hi");
        // Runs the outgoing send before the reply is injected, so the two directions do not
        // interleave.
        idle();
        // The reply goes the other way, from PEER to uid, and should reach the listener set above.
        ImServer.get().sendAs(PEER, uid, reply);
        idle();

        // ImServer keeps the conversation between uid and PEER; its first element is the "hello"
        // sent above.
        assertEquals("hello", ((TIMTextElem) ImServer.get().messages(uid, PEER).get(0).elems.get(0)).getText());
        assertEquals(Long.parseLong(PEER), incoming.get(0).getPeerUid());
        assertEquals("hi", ((IMTextMsgElem) incoming.get(0).getElements().get(0)).getText());
    }

    /**
     * Runs only the main looper, unlike WebPages.idle, which loops over every looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
