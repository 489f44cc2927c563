/*
 * Runs the main page's message tab over ImServer and UserInfoServer. After sign-in, one profile
 * and four timed messages from three senders, MainActivity is built and its message tab tapped.
 * Rows are read straight from the list adapter. The test then opens row 0 through ChatActivity and
 * deletes row 1 through its long-press dialog, checking the rows that remain after each step.
 * Every built controller is collected so tearDown can close the screens before AppRuntime.destroy.
 */
package com.tencent.msg.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMTextElem;
import com.tencent.msg.R;
import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.wns.backend.ImServer;
import com.tencent.wns.backend.UserInfoServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recent message list (the main page's message tab) over the app's LCS side and the in-memory
 * IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class RecentMsgFragmentTest {

    /**
     * Holds MainActivity and the ChatActivity opened from it, in build order.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The screens close and the runtime components go, as when the app process ends. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        AppRuntime.destroy();
    }

    @Test
    public void eachConversationShowsItsRowOpeningOneReadsItAndDeletingOneRemovesIt() {
        String me = String.valueOf(MainPageHost.signIn());
        UserInfoServer.get().setProfile(20001L, "大神小王", "http://img.example/wang.png");
        // Message times are in seconds. The offsets make 20001 newest (now), then 20002 an hour
        // back and the service account two hours back, which is the row order asserted below.
        long now = System.currentTimeMillis() / 1000L;
        send(ImServer.SERVICE_ACCOUNT, me, "客服在线", now - 7200, 1);
        send("20002", me, "早", now - 3600, 2);
        send("20001", me, "在吗", now - 60, 3);
        // Both 20001 messages fall into one conversation, which gives it 2 unread and the later
        // text as its brief.
        send("20001", me, "到了吗", now, 4);
        MainPageHost.idle();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        MainActivity activity = main.get();
        activity.findViewById(com.tencent.now.mainpage.R.id.home_tab_message).performClick();
        MainPageHost.idle();
        ListView list = (ListView) activity.findViewById(R.id.recent_list);
        // Four messages but three conversations, one per sender.
        assertEquals(3, list.getAdapter().getCount());
        View wang = row(list, 0);
        assertEquals("大神小王", text(wang, R.id.nick_name));
        // The avatar URL is read from the header view's tag under R.id.url, not from a loaded
        // image.
        assertEquals("http://img.example/wang.png", wang.findViewById(R.id.header_icon).getTag(R.id.url));
        assertEquals("到了吗", text(wang, R.id.brief_context));
        assertEquals(View.VISIBLE, wang.findViewById(R.id.time_stamp).getVisibility());
        assertEquals("2", text(wang, R.id.unread_count));
        assertEquals(View.GONE, wang.findViewById(R.id.iv_mark).getVisibility());
        assertEquals("早", text(row(list, 1), R.id.brief_context));
        // Only the service account's row, last here, shows iv_mark; row 0 keeps it GONE.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_mark).getVisibility());

        list.performItemClick(wang, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // After the started ChatActivity is built from its intent and idled, row 0 no longer shows
        // an unread count.
        controllers.add(Robolectric.buildActivity(ChatActivity.class, chat).setup());
        MainPageHost.idle();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread_count).getVisibility());

        // The long-click listener is called directly for row 1 (20002), and then the dialog's 删除
        // button is tapped.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        MainPageHost.tapDialogButton("删除");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("大神小王", text(row(list, 0), R.id.nick_name));
        // With 20002 gone, the service account moves up to row 1.
        assertEquals("客服在线", text(row(list, 1), R.id.brief_context));
    }

    /**
     * Sends one text element with an explicit time in seconds and a message id.
     */
    private static void send(String from, String to, String text, long time, long id) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        ImServer.get().send(from, to, Collections.<TIMElem>singletonList(elem), time, id);
    }

    /** The list's row at this position, as its adapter draws it. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row from its current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
