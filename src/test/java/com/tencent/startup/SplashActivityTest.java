package com.tencent.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.sfuser.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The splash the launcher icon opens: with the picture the sign-in handed over it counts down and
 * opens the main page; without one it goes straight on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        AppRuntime.destroy();
    }

    /** "跳过 N" counts down each second and the main page opens about a second early. */
    @Test
    public void pictureCountsDownThenOpensTheMainPage() throws Exception {
        SplashActivity splash = open(3000, null);
        assertFalse(splash.isFinishing());
        TextView skip = (TextView) splash.findViewById(R.id.time_text);
        int shown = seconds(skip);

        MainPageHost.advance(1000);
        assertEquals(shown - 1, seconds(skip));
        assertNull(started());

        MainPageHost.advance(2000);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A busy main thread holds the last second's tick back: the end of the countdown still leaves. */
    @Test
    public void aLateLastTickStillOpensTheMainPage() throws Exception {
        SplashActivity splash = open(3000, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(3500));
        MainPageHost.advance(1000);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** No picture, no splash: the main page opens at once. */
    @Test
    public void withoutPictureTheMainPageOpensAtOnce() {
        MainPageHost.idle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Skip leaves at once; a tap on the picture leaves with its jump URL, which the main page opens. */
    @Test
    public void skipAndPictureTapOpenTheMainPageAtOnce() throws Exception {
        SplashActivity skipped = open(5000, null);
        skipped.findViewById(R.id.time_text).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        SplashActivity tapped = open(5000, "sfuser://openpage/web?url=https://act.example/spring.html");
        tapped.findViewById(R.id.splash_image).performClick();
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(tapped.isFinishing());

        // the countdowns were stopped: nothing more opens
        MainPageHost.advance(6000);
        assertNull(started());

        MainPageHost.signIn();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        MainPageHost.idle();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://act.example/spring.html", web.getStringExtra("url"));
    }

    /** The splash as the sign-in starts it, with a picture on disk. */
    private static SplashActivity open(int duration, String jumpUrl) throws Exception {
        MainPageHost.idle();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "splash.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("pic_path", picture.getPath()).putExtra("duration", duration)
                .putExtra("btn_color", 0xffffffff).putExtra("id", 7).putExtra("jump_url", jumpUrl);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        MainPageHost.idle();
        return splash;
    }

    /** The N of the skip button's "跳过 N". */
    private static int seconds(TextView skip) {
        String text = skip.getText().toString();
        assertTrue(text, text.startsWith("跳过 "));
        return Integer.parseInt(text.substring(3));
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
