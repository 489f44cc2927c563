/*
 * Tests the main page's profile tab. openProfile builds MainActivity, taps the mine tab and runs
 * the pending work, and card reads the view of the fragment tagged "3". One test checks that a
 * failed user-info reply leaves the header empty, and that a good reply fills in the nickname, the
 * id and the avatar. The other checks that the orders, help and settings rows start the expected
 * screens.
 */
package com.tencent.now.profilecard;

import com.tencent.nowgreenhand.PluginProcessApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.tencent.now.app.web.WebActivity;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.wns.backend.UserInfoServer;
import com.tencent.wns.backend.WnsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class ProfileCardFragmentTest {

    /** The main page's profile tab, for the signed-in user. */
    static FragmentActivity openProfile() {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click creates the tab's fragment; idle lets its queries and replies run before the
        // caller reads the card.
        activity.findViewById(com.tencent.now.mainpage.R.id.home_tab_mine).performClick();
        MainPageHost.idle();
        return activity;
    }

    static View card(FragmentActivity activity) {
        // Tag "3" is the fragment the mine tab shows; the lookup gives null if the tab was not
        // opened.
        return activity.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    @Test
    public void headerShowsTheUsersInfoFrom0x3334AndKeepsTheDefaultsOnAFailedReply() throws Exception {
        // The returned uid keys the profile set below, so the profile belongs to the signed-in
        // account.
        long uid = MainPageHost.signIn();
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // Saves a 7 by 5 image as the avatar; its width of 7 identifies it at the end of the
            // test.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoServer.Profile profile = UserInfoServer.get().setProfile(uid, "小明", "file://" + avatar.getPath());

        // Answers every batch user-info request with failure code 1, so the header must keep its
        // empty defaults.
        WnsBackend.get().register(UserInfoServer.CMD, UserInfoServer.SUB_GET_BATCH, (request, reply) -> reply.fail(1));
        View failed = card(openProfile());
        assertEquals("", MainPageHost.text(failed, R.id.user_nick));
        assertEquals("", MainPageHost.text(failed, R.id.user_id));

        // Registering the server itself replaces the failing handler, and a fresh activity sends
        // the request again.
        WnsBackend.get().register(UserInfoServer.CMD, UserInfoServer.SUB_GET_BATCH, UserInfoServer.get());
        View card = card(openProfile());
        assertEquals("小明", MainPageHost.text(card, R.id.user_nick));
        // The shown id is the profile's explicitUid with an "ID:" prefix, not the sign-in uid.
        assertEquals("ID:" + profile.explicitUid, MainPageHost.text(card, R.id.user_id));
        ImageView head = (ImageView) card.findViewById(R.id.user_head);
        // The avatar loads asynchronously, so this polls up to 200 times with 10 ms sleeps, about
        // two seconds. Each round runs due work until a bitmap drawable is set.
        for (int i = 0; i < 200 && !(head.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            MainPageHost.idle();
        }
        assertEquals(7, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void myOrdersAndHelpOpenTheirPagesAndSettingsOpensSettingActivity() {
        MainPageHost.signIn();
        FragmentActivity activity = openProfile();
        View card = card(activity);

        card.findViewById(R.id.my_order_item).performClick();
        // Each getNextStartedActivity call takes the next queued intent, so each click is read
        // back right after it.
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), orders.getComponent().getClassName());
        // startsWith lets the page add parameters after the fixed address.
        assertTrue(orders.getStringExtra("url").startsWith("https://shop.example/app/orderform/order.html?_bid=3160"));

        card.findViewById(R.id.help_item).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertTrue(help.getStringExtra("url").startsWith("https://shop.example/app/qa/index.html?actid=49334376&_bid=3180"));

        card.findViewById(R.id.setting_item).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
