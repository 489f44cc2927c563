package com.tencent.hy.module.pseudoproto;

import android.app.Application;
import android.content.Intent;

import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;

/**
 * With lazy loading on, Robolectric creates the application only when it is first needed, here
 * through Start.launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PseudoProtoProxyTest {

    /**
     * An sfuser:// URL given to the now-handler reaches the Processor uri_config.xml names
     * for its command, with the URL's parameters.
     */
    @Test
    public void sfuserUrlReachesItsProcessor() throws Exception {
        Application app = Start.launch();
        // The listener must be set before handleUriString so the URL reaches the proxy.
        AppRuntime.getNowHandler().setProtoListener(AppRuntime.getRuntime(PseudoProtoProxy.class));

        AppRuntime.getNowHandler().handleUriString("sfuser://openpage/chat?friend_id=42", null);

        // the latest start comes first: the chat, started after the main page
        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The friend_id query value 42 arrives as a long extra.
        assertEquals(42L, chat.getLongExtra("friend_id", 0));
        // The main page comes out second because it was started first, by the launch.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
