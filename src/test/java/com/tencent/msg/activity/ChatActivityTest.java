/*
 * Drives ChatActivity against ImServer; each test signs in first and opens the chat for PEER
 * through open. Incoming messages are placed on ImServer with sendAs, and the screen is worked
 * through its views. MainPageHost.idle runs pending work before results are read from fresh
 * adapter rows and from ImServer's stored conversation. The cases cover history, sending, a peer
 * reply, a failed send and its resend, a face from the panel, picked pictures and their preview,
 * and the service account's entry point.
 */
package com.tencent.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMTextElem;
import com.tencent.msg.R;
import com.tencent.msg.widget.BaseChatItemLayout;
import com.tencent.now.framework.hummer.SystemFacesFragment;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.wns.backend.ImServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat with a booster as the order page opens it: ChatActivity with "friend_id", over the app's
 * LCS side and the in-memory IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class ChatActivityTest {

    /**
     * The peer's id, used as friend_id and, as a string, as the ImServer conversation party.
     */
    private static final long PEER = 20001L;

    /**
     * The signed-in user's id as a string, set before each test.
     */
    private String me;
    /**
     * Kept so tearDown can pause, stop and destroy the opened chat. It stays null in tests that
     * never call open.
     */
    private ActivityController<ChatActivity> controller;
    private ChatActivity activity;

    /** The screens close and the runtime components go, as when the app process ends. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppRuntime.destroy();
    }

    @Before
    public void setUp() {
        me = String.valueOf(MainPageHost.signIn());
    }

    @Test
    public void historySendPeerReplyAndAFailedSendResent() {
        // Sent before the screen opens, so row 0 comes from the loaded history.
        ImServer.get().sendAs(String.valueOf(PEER), me, text("在吗"));
        open(PEER);
        assertEquals("在吗", rowText(0));
        assertEquals(RelativeLayout.RIGHT_OF, side(row(0)));

        type("你好");
        click(R.id.send_btn);
        assertEquals("你好", rowText(1));
        assertEquals(RelativeLayout.LEFT_OF, side(row(1)));
        // Checked before idling: the user's own row is drawn with its loading animation while the
        // send is still pending.
        assertEquals(View.VISIBLE, loadingView(row(1)).getVisibility());
        MainPageHost.idle();
        // After the idle the input is cleared and ImServer's last message is the sent text.
        assertEquals("", editText().getText().toString());
        assertEquals("你好", lastText(ImServer.get().messages(me, String.valueOf(PEER))));

        ImServer.get().sendAs(String.valueOf(PEER), me, text("收到"));
        // The reply arrives while the chat is open and shows as row 2 after an idle.
        MainPageHost.idle();
        assertEquals("收到", rowText(2));

        // With ImServer unreachable the send fails, and row 3 shows its resend view.
        ImServer.get().setReachable(false);
        type("再见");
        click(R.id.send_btn);
        MainPageHost.idle();
        BaseChatItemLayout failed = row(3);
        assertEquals(View.VISIBLE, failed.getResendView().getVisibility());

        ImServer.get().setReachable(true);
        failed.getResendView().performClick();
        MainPageHost.idle();
        // A row without a resend view counts as GONE, so the check passes whether the view is
        // hidden or was never created.
        assertEquals(View.GONE, row(3).getResendView() == null ? View.GONE : row(3).getResendView().getVisibility());
        assertEquals("再见", lastText(ImServer.get().messages(me, String.valueOf(PEER))));
    }

    @Test
    public void aFaceFromThePanelGoesIntoTheTextAndShowsAsAFaceInTheBubble() {
        open(PEER);
        click(R.id.system_face);
        MainPageHost.idle();
        // The face panel is a child fragment of chat_fragment, placed in chatting_face_container.
        SystemFacesFragment faces = (SystemFacesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("chat_fragment").getChildFragmentManager().findFragmentById(R.id.chatting_face_container);
        GridView grid = (GridView) faces.getView();
        // The view argument is null; position 0 picks the first face.
        grid.performItemClick(null, 0, 0);

        assertEquals("[:smile:]", editText().getText().toString());
        // [:smile:] is 9 characters, so the range 0..9 covers the whole text and exactly one
        // ImageSpan must sit on it.
        assertEquals(1, editText().getText().getSpans(0, 9, ImageSpan.class).length);
        click(R.id.send_btn);
        MainPageHost.idle();

        CharSequence bubble = ((TextView) row(0).getContentView()).getText();
        // The bubble shows the code as an image, while ImServer stores the plain code text.
        assertEquals(1, ((Spanned) bubble).getSpans(0, bubble.length(), ImageSpan.class).length);
        assertEquals("[:smile:]", lastText(ImServer.get().messages(me, String.valueOf(PEER))));
    }

    @Test
    public void pickedPicturesGoAsImageMessagesAndATapPreviewsThatImage() throws Exception {
        open(PEER);
        click(R.id.iv_select_image);
        // The picker intent is captured because receiveResult needs it to match the result to the
        // request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Two file URIs in one ClipData, the way a multi-pick returns them.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        MainPageHost.idle();

        int images = 0;
        for (ImServer.Message message : ImServer.get().messages(me, String.valueOf(PEER))) {
            // Counts messages whose first element is an image. Both pictures must arrive as
            // separate messages.
            images += message.elems.get(0) instanceof TIMImageElem ? 1 : 0;
        }
        assertEquals(2, images);

        row(0).getContentView().performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theServiceIdFromTheImSigOpensItsChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Called with the application rather than an activity, which is why FLAG_ACTIVITY_NEW_TASK
        // is expected on the started intent.
        ChatActivity.openServiceChatPage(app);
        MainPageHost.idle();

        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // friend_id must be SERVICE_ACCOUNT parsed as a long. The default 0 is returned only if
        // the extra is missing.
        assertEquals(Long.parseLong(ImServer.SERVICE_ACCOUNT), chat.getLongExtra("friend_id", 0));
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // ---- helpers ----

    private void open(long friendId) {
        // setup takes the activity through create, start and resume. The controller is stored for
        // tearDown.
        controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friend_id", friendId)).setup();
        activity = controller.get();
        MainPageHost.idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.chat_list);
    }

    /** The chat list's row for this message, as its adapter draws it. */
    private BaseChatItemLayout row(int position) {
        // With null as convertView, the adapter builds a new row from its current data instead of
        // reusing an on-screen child.
        return (BaseChatItemLayout) list().getAdapter().getView(position, null, list());
    }

    private String rowText(int position) {
        return ((TextView) row(position).getContentView()).getText().toString();
    }

    /** Which side of the head the bubble sits: RIGHT_OF for the peer's, LEFT_OF for one's own. */
    private static int side(BaseChatItemLayout row) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) row.getContentView().getLayoutParams();
        // Any layout other than RIGHT_OF the head view is reported as LEFT_OF.
        return params.getRule(RelativeLayout.RIGHT_OF) == R.id.private_message_headview_id
                ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF;
    }

    private static View loadingView(BaseChatItemLayout row) {
        // Scans only the row's direct children for the Lottie view. If none is found, the test
        // fails.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof com.airbnb.lottie.LottieAnimationView) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no loading view");
    }

    private EditText editText() {
        return (EditText) activity.findViewById(R.id.content_edit_view);
    }

    private void type(String text) {
        editText().setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    private static String lastText(List<ImServer.Message> messages) {
        // Takes the first element of the last message. The list must not be empty, and that
        // element must be text for the cast to succeed.
        List<TIMElem> elems = new ArrayList<>(messages.get(messages.size() - 1).elems);
        return ((TIMTextElem) elems.get(0)).getText();
    }

    private File picture(String name) throws Exception {
        // Writes a 64×48 PNG into the activity's cache dir, so open must have run first.
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
